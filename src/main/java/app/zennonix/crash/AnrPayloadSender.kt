/*
 * Sends one ANR report and then trims the sent rows. It first reads attribution data through
 * CrashSyncManager.fetchAndMarkRows for the ids in perf. It then wraps the account metadata and
 * the fromToday exception array in a JSON envelope and compresses it with createCompressedJwt. The
 * result goes to RequestFactory.createRequest together with the auth header and identity fields.
 * RequestExecutor runs the request, and TrimNonFatalStatsLambda runs on the database context
 * before the response is returned.
 */
package app.zennonix.crash

import analytics.ZennonixSessionBase
import analytics.ZennonixUtils
import app.zennonix.session.ApiResponse
import app.zennonix.session.ZennonixNetwork
import app.zennonix.session.RequestFactory
import app.analytics.user.UserInfo
import app.data.RequestExecutor
import app.db.AccountModel
import app.internal.StringUtils
import org.json.JSONArray
import org.json.JSONObject

internal class AnrPayloadSender(
    private val tracker: CrashSyncManager,
    private val perf: ArrayList<Int>,
    private val fromToday: JSONArray,
) {

    suspend fun send(
        assembler: ZennonixNetwork,
        bearerToken: String,
        meta: AccountModel,
        targetProfile: UserInfo?,
    ): ApiResponse {
        val ctx = tracker.context
        val attribution = CrashSyncManager.fetchAndMarkRows(tracker, perf)

        // Taken before the request starts and handed to the trim step afterwards, so that step
        // gets the time the send began, not when it finished.
        val sigEpoch = System.currentTimeMillis()
        val agentReady = ZennonixSessionBase.isInitialized
        val auth = StringUtils.withPrefix("Bearer ", bearerToken)
        val appVer = meta.appVersion
        val osVer = meta.osVersion
        val pkg = ctx.packageName
        // With a profile, userName, a non-blank tokenHash and timeZone are sent and deviceIdHash
        // is null. Without one, only deviceIdHash is set. A blank tokenHash is sent as null.
        val userName = if (targetProfile != null) meta.userName else null
        val tokenHash = if (targetProfile != null) targetProfile.tokenHash.takeIf { it.isNotBlank() } else null
        val deviceIdHash = if (targetProfile == null) meta.deviceIdHash else null
        val timeZone = targetProfile?.timeZone

        val envelope = JSONObject()
        envelope.put("meta", meta.toJson())
        envelope.put("exceptiondetails", fromToday)

        val packed = ZennonixUtils.createCompressedJwt(ctx, envelope.toString())
        val apiHost = ZennonixUtils.getApiUrl()
        val reportHost = ZennonixUtils.getServerUrl()
        val profileKey = meta.profileKey
        val installId = meta.installId
        // When fetchAndMarkRows finds no attribution, cycle, window and interval are all null.
        val cycle = attribution?.state ?: null
        val window = attribution?.firstSeenTimestamp ?: null
        val interval = attribution?.lastSeenTimestamp ?: null

        val httpPayload = RequestFactory.createRequest(
            agentReady,
            "anr",
            auth,
            appVer,
            osVer,
            pkg,
            userName,
            deviceIdHash,
            tokenHash,
            timeZone,
            packed, apiHost, reportHost, profileKey, installId, cycle, window, interval,
        )

        // The trim below gets its own ArrayList copy of perf, not the constructor's list.
        val outcome = RequestExecutor.execute(assembler, httpPayload)
        // Trimming the sent ANR rows runs whatever the outcome of the request, but is skipped if
        // execute throws.
        ZennonixUtils.runWithContext(tracker.zennonixDB, TrimNonFatalStatsLambda(ArrayList<Int?>(perf), sigEpoch))
        return outcome
    }
}
