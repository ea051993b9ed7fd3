/*
 * Builds one authenticated request from the stored account settings and the optional signed-in
 * identity, then hands it with the given client to RequestExecutor. Each branch casts entry and
 * source to the types it needs, so a wrong pairing fails with ClassCastException before any
 * request is built. Both branches send the same headers and follow the same identity rule for
 * query parameters. They differ in where the encoded JSON goes and which path they call.
 */
package feedback

import analytics.ZennonixSessionBase
import analytics.ZennonixUtils
import app.analytics.user.UserInfo
import zennonix.logger.RemoteLogger
import app.zennonix.session.ZennonixNetwork
import app.zennonix.session.RequestBuilder
import app.zennonix.session.ApiResponse
import app.data.RequestExecutor
import app.db.AccountModel
import org.json.JSONObject
import java.net.URLEncoder

/**
 * Sends a gzip-encoded payload; [caseIndex] 0 posts a feedback entry,
 * anything else posts a log payload.
 */
internal class FeedbackSendLambda(
    private val caseIndex: Int,
    private val entry: Any,
    private val source: Any,
) : suspend (ZennonixNetwork, String, AccountModel, UserInfo?) -> ApiResponse {
    /**
     * The caller supplies the client, the bearer token, the settings and an identity that may be
     * null. The result is whatever RequestExecutor.execute returns.
     */
    override suspend fun invoke(client: ZennonixNetwork, authToken: String, settings: AccountModel, identity: UserInfo?): ApiResponse {
        return when (caseIndex) {
            0 -> {
                val feedEntity = entry as FeedbackEntity
                val host = source as FeedbackManager
                val context = host.context
                val metaData = JSONObject().apply {
                    // metaJson() is asserted non-null, so a null result throws
                    // NullPointerException here. feedInfo must be a valid JSON object string, or
                    // JSONObject throws JSONException.
                    put("meta", settings.metaJson()!!)
                    put("feedinfo", JSONObject(feedEntity.feedInfo))
                }
                val authorization = "Bearer $authToken"
                val map = settings.mapId
                val apln = settings.apId
                // guestmam is only added when the entity carries a non-empty public key. An empty
                // key leaves guestMam null and the header absent.
                val guestMam = if (feedEntity.publicKey.length > 0) {
                    ZennonixUtils.rsaEncrypt(context, feedEntity.publicKey)
                } else null
                // With a user, the query gets deviceid and userid, plus customergroupid when it is
                // not blank. Without a user, it gets only anondeviceid. For example, a null
                // identity yields the keys appversionid, frameworkid, feedinfo and anondeviceid.
                val deviceId = if (identity != null) settings.deviceId else null
                val customerGroupId = if (identity != null && !identity.customerGroupId.isBlank()) {
                    identity.customerGroupId
                } else null
                val anonDeviceId = if (identity == null) settings.anonDeviceId else null
                val userId = identity?.userId
                // The full metadata JSON is encoded and then URL-encoded into the feedinfo query
                // parameter. This branch sets no request body.
                val feedInfo = ZennonixUtils.encode(context, metaData.toString())
                val baseUrl = ZennonixUtils.getApiUrl()
                val serverUrl = ZennonixUtils.getServerUrl()
                val appVersionId = settings.appVersionId
                val frameworkId = settings.frameworkId

                val relativeUrl = "/sdk/v1/${baseUrl}/${serverUrl}/feedback/add"
                val requestBuilder = RequestBuilder(relativeUrl)
                requestBuilder.headers = hashMapOf(
                    "Authorization" to authorization,
                    "mapid" to map,
                    "apid" to apln,
                    "Content-Encoding" to "application/gzip"
                ).apply { guestMam?.let { this["guestmam"] = it } }

                requestBuilder.queryParams = hashMapOf(
                    "appversionid" to appVersionId.toString(),
                    "frameworkid" to frameworkId,
                    "feedinfo" to URLEncoder.encode(feedInfo)
                ).apply {
                    // Null ids are skipped rather than sent as empty strings, so their keys are
                    // simply left out.
                    deviceId?.let { put("deviceid", it) }
                    anonDeviceId?.let { put("anondeviceid", it) }
                    customerGroupId?.let { put("customergroupid", it) }
                    userId?.let { put("userid", it) }
                }

                val request = requestBuilder.build()
                RequestExecutor.execute(client, request)
            }
            else -> {
                val metaData = entry as JSONObject
                val remoteLogger = source as RemoteLogger
                // put changes the caller's JSONObject, so the meta key stays on it after the call
                // and replaces any earlier meta value.
                metaData.put("meta", settings.metaJson()!!)
                val context = remoteLogger.context
                val encoded = ZennonixUtils.encode(context, metaData.toString())
                // When logging is enabled, the log goes to debug/log/add instead of log/add. The
                // headers and query are the same either way.
                val isDebug = ZennonixSessionBase.isEnabledLog()
                val authorization = "Bearer $authToken"
                val mapId = settings.mapId
                val apln = settings.apId
                val deviceId = if (identity != null) settings.deviceId else null
                val customerGroupId = if (identity != null && !identity.customerGroupId.isBlank()) {
                    identity.customerGroupId
                } else null
                val anonDeviceId = if (identity == null) settings.anonDeviceId else null
                val userId = identity?.userId
                val baseUrl = ZennonixUtils.getApiUrl()
                val serverUrl = ZennonixUtils.getServerUrl()
                val appVersionId = settings.appVersionId
                val frameworkId = settings.frameworkId

                val relativeUrl = if (isDebug) {
                    "/sdk/v1/${baseUrl}/${serverUrl}/debug/log/add"
                } else {
                    "/sdk/v1/${baseUrl}/${serverUrl}/log/add"
                }
                val requestBuilder = RequestBuilder(relativeUrl)
                // Unlike the feedback branch, this branch never adds a guestmam header.
                requestBuilder.headers = hashMapOf(
                    "Authorization" to authorization,
                    "mapid" to mapId,
                    "apid" to apln,
                    "Content-Encoding" to "application/gzip"
                )

                requestBuilder.queryParams = hashMapOf(
                    "appversionid" to appVersionId.toString(),
                    "frameworkid" to frameworkId
                ).apply {
                    deviceId?.let { put("deviceid", it) }
                    anonDeviceId?.let { put("anondeviceid", it) }
                    customerGroupId?.let { put("customergroupid", it) }
                    userId?.let { put("userid", it) }
                }
                // The encoded log travels as the body, not as a query parameter.
                requestBuilder.setBody(encoded)

                val request = requestBuilder.build()
                RequestExecutor.execute(client, request)
            }
        }
    }
}
