// Stand-in for the crash SDK core's pieces around its crash tables (the SDK core is missing): the rows the tree's
// CrashTracker reads back (their queries, on the stats store's CrashStats and NonFatalStats, are in
// CrashStatsQueries.kt beside this), what ties them to their row ids, the run of its blocks on the SDK's store
// (AppticsDB) and the session runner's upload of a batch (exceptions), which the tree's ZennonixSessionRunner lacks.
// A record is kept under the device row id of the core's stored device config and no user (the app's tracking levels
// are all without personal data); a batch is posted to the stand-in backend's /zennonix/crash.
package app.zennonix.crash

import analytics.ZennonixBackend
import analytics.ZennonixStorage
import analytics.createCompressedJwt
import analytics.runWithContext as runOnStore
import app.zennonix.session.ApiResponse
import app.zennonix.session.ZennonixSessionRunner
import appcontext.AppContextHolder
import com.zoho.apptics.core.AppticsDB
import java.util.Collections
import java.util.IdentityHashMap
import okhttp3.FormBody
import org.json.JSONArray
import org.json.JSONObject

/** A stored crash as the sync reads it back. */
internal class CrashRow(val rowId: Int, val crashJson: String)

/** A stored non-fatal as the sync reads it back. */
internal class NonFatalStats(val sessionId: Long, val deviceRowId: Int, val userRowId: Int) {
    var rowId = 0
    var nonFatalJson = ""
    var syncFailedCounter = 0
    var sessionStartTime = 0L
    var retryCount = 0
    var firstAttemptTimestamp = 0L
    var lastAttemptTimestamp = 0L
}

/**
 * The storage's run of a block on the SDK's store, in the form the crash tracker writes its blocks in (with the store
 * as receiver; the storage's own takes it as the parameter, as the user manager's blocks do).
 */
internal suspend fun <T> ZennonixStorage.runWithContext(block: suspend AppticsDB.() -> T): T? = runOnStore(block)

/** The device row id a new record is kept under (set by the crash module); the rows handed out, to their row ids. */
internal object CrashTables {
    @Volatile
    var deviceRowId: (suspend () -> Int?)? = null

    /** The rows getCrashes and getNonFatals handed out (their classes carry no row id), to their row ids. */
    val handedOut: MutableMap<Any, Int> = Collections.synchronizedMap(IdentityHashMap())
}

/**
 * Uploads one batch of crashes (statsType 1) or non-fatals (2) of a device and user: through the runner's session
 * (the device config and a session token), as a compressed JWT of the device's "meta" and the "exceptiondetails".
 */
internal suspend fun ZennonixSessionRunner.exceptions(
    exceptions: JSONArray,
    deviceRowId: Int,
    userRowId: Int,
    statsType: Int,
    rowIds: ArrayList<Int>,
    isDebug: Boolean
): ApiResponse = runSession(deviceRowId, userRowId) { _, _, accountModel, _ ->
    val payload = JSONObject().put("meta", accountModel.toJson()).put("exceptiondetails", exceptions).toString()
    val body = FormBody.Builder().add("statstype", statsType.toString())
        .add("payload", AppContextHolder.context.createCompressedJwt(payload)).build()
    ApiResponse(ZennonixBackend.post("/zennonix/crash", body))
} as ApiResponse

/** The SDK core's database, which the trim of a session's non-fatals (TotpCoroutine kind 0) runs on. */
internal val CrashTracker.database get() = ZennonixStorage.database

