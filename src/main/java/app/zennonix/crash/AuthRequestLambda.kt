/*
 * Builds and sends one authenticated request for a network layer that supplies the network handle,
 * bearer token, account and optional user info. The constructor's kind picks the path: kinds 0 and
 * 1 send a crash report built from sync counts and an exception payload, and any other kind sends
 * compressed engagement JSON to one of two endpoints. Each path captures the current time before
 * sending, then queues a database task through ZennonixUtils.runWithContext that uses this time
 * and the request id. If sending throws, that task is not queued.
 */
package app.zennonix.crash

import analytics.ZennonixSessionBase
import analytics.ZennonixUtils
import app.analytics.user.UserInfo
import app.zennonix.EngagementStatsRow
import app.zennonix.EngagementManager
import app.zennonix.DeleteEngagementsTask
import app.zennonix.session.ApiResponse
import app.zennonix.session.ZennonixNetwork
import app.zennonix.session.RequestBuilder
import app.zennonix.session.RequestExecutionTask
import app.zennonix.session.RequestFactory
import app.data.RequestExecutor
import app.db.AccountModel
import app.internal.StringUtils
import app.support.MiscHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Kinds 0 and 1 send a crash request and need owner, an ArrayList in data and a JSONArray in
 * extra. Any other kind sends engagements and needs a JSONObject in data and an EngagementManager
 * in extra. Wrong types fail at the casts.
 */
internal class AuthRequestLambda(
    private val kind: Int,
    private val requestId: Int,
    private val data: Any?,
    private val extra: Any?,
    private val owner: CrashSyncManager? = null
) : suspend (ZennonixNetwork, String, AccountModel, UserInfo?) -> ApiResponse {

    /**
     * Kind 0 sends the crash request through RequestExecutionTask on Dispatchers.IO. Kind 1 sends
     * it through RequestExecutor.execute with the given network handle.
     */
    override suspend fun invoke(
        request: ZennonixNetwork,
        authToken: String,
        sessionInfo: AccountModel,
        appInfo: UserInfo?
    ): ApiResponse =
        when (kind) {
            0, 1 -> {
                sendAuthRequest(request, authToken, sessionInfo, appInfo, kind == 0)
            }
            else -> {
                sendEngagement(request, authToken, sessionInfo, appInfo)
            }
        }

    private suspend fun sendAuthRequest(
        request: ZennonixNetwork,
        authToken: String,
        sessionInfo: AccountModel,
        appInfo: UserInfo?,
        useRunner: Boolean
    ): ApiResponse {
        // Throws NullPointerException when a crash kind is built without an owner.
        val cm = owner!!
        // The cast checks only that data is an ArrayList, because the element type is not checked
        // at runtime.
        val t = data as ArrayList<Int>
        // The result can be null, so retry count and both attempt timestamps then reach the
        // factory as null.
        val retry =
            cm.loadSyncCounts(requestId, t)
        // Taken before sending, so LastAttemptUpdateLambda records when this attempt started, not
        // when it finished.
        val currentTime = System.currentTimeMillis()
        val isDebug = ZennonixSessionBase.isDebugMode
        val bearerToken = StringUtils.concat("Bearer ", authToken)
        val crashType = MiscHelpers.crashTypeName(requestId)
        val map = sessionInfo.mapId
        val apid = sessionInfo.appId
        val packageName = cm.context.packageName
        // With user info, the request carries deviceId, userId and a non-blank customer group.
        // Without it, only anonDeviceId is set. For example, a null appInfo leaves deviceId,
        // customerGroupId and deviceId3 null and sets deviceId2.
        val deviceId = if (appInfo != null) sessionInfo.deviceId else null
        val customerGroupId = if (appInfo != null && !appInfo.customerGroupId.isBlank()) appInfo.customerGroupId else null
        val deviceId2 = if (appInfo == null) sessionInfo.anonDeviceId else null
        val deviceId3 = if (appInfo != null) appInfo.userId else null
        val buildExceptionPayload =
            cm.buildExceptionPayload(extra as JSONArray, sessionInfo)
        val portal = ZennonixUtils.getApiUrl()
        val appSource = ZennonixUtils.getServerUrl()
        val appFrameworks = sessionInfo.frameworkId
        val appversion = sessionInfo.appVersionId
        val req = RequestFactory.buildCrashRequest(
            isDebug,
            crashType,
            bearerToken,
            map,
            apid,
            packageName,
            deviceId,
            deviceId2,
            customerGroupId,
            deviceId3,
            buildExceptionPayload,
            portal,
            appSource,
            appFrameworks,
            appversion,
            retry?.getRetryCount(),
            retry?.getFirstAttemptTimestamp(),
            retry?.getLastAttemptTimestamp()
        )
        val response: ApiResponse = if (useRunner) {
            withContext(Dispatchers.IO, RequestExecutionTask(req, true))
        } else {
            RequestExecutor.execute(request, req)
        }
        // Runs after the response is received, whatever its content.
        ZennonixUtils.runWithContext(
            cm.getZennonixDB(),
            LastAttemptUpdateLambda(requestId, t, currentTime)
        )
        return response
    }

    private suspend fun sendEngagement(
        request: ZennonixNetwork,
        authToken: String,
        sessionInfo: AccountModel,
        appInfo: UserInfo?
    ): ApiResponse {
        val jsonData = data as JSONObject
        val tracker = extra as EngagementManager
        // Throws if the account yields no meta JSON. The put adds "meta" to the caller's
        // JSONObject itself, so that object changes too.
        val meta = sessionInfo.toMetaJson()!!
        jsonData.put("meta", meta)
        val jsonString = jsonData.toString()
        // The body is built from the JSON after "meta" has been added.
        val compressedData = ZennonixUtils.createCompressedJwt(tracker.context, jsonString)
        // Called before sending. The returned row, which may be null, supplies the attempt count,
        // first attempt time and last sent time for the query.
        val entity: EngagementStatsRow? = tracker.incrementRetryCount(requestId)
        val currentTime = System.currentTimeMillis()
        val bearerToken = StringUtils.concat("Bearer ", authToken)
        val mapId = sessionInfo.mapId
        val apid = sessionInfo.appId
        val deviceId = if (appInfo != null) sessionInfo.deviceId else null
        val customerGroupId = if (appInfo != null && !appInfo.customerGroupId.isBlank()) appInfo.customerGroupId else null
        val anonDeviceId = if (appInfo == null) sessionInfo.anonDeviceId else null
        val userId = if (appInfo != null) appInfo.userId else null
        val attemptCount = entity?.getAttemptCount()
        val firstAttemptTimeLog = entity?.getFirstAttemptTime()
        val lastSentTime = entity?.getLastSentTime()
        val builder: RequestBuilder
        val hasEvents = jsonData.has("events")
        // Events whose first entry carries a numeric "event" id go to the v1_1 endpoint.
        var val0 = false
        if (hasEvents) {
            val eventsIfArray = jsonData.getJSONArray("events")
            // An empty events array keeps val0 false. A missing "events" key also leaves it false.
            val0 = !(eventsIfArray.length() == 0)
            
            // Only the first entry is checked. [{"event":5}] picks v1_1, while [{"name":"x"}]
            // makes getLong throw, which picks the older endpoint.
            if (!(eventsIfArray.length() == 0)) {
                val0 = try {
                    eventsIfArray.getJSONObject(0).getLong("event")
                    true
                } catch (e: Exception) {
                    false
                }
            }
        }
        if (val0 == true) {
            // This endpoint has no debug variant and sends neither appversionid nor frameworkid.
            val uri = "/sdk/api/zennonix/v1_1/engagement/add"
            builder = RequestBuilder(uri)
            val builderResult = HashMap<String, String?>()
            builderResult["Authorization"] = bearerToken
            builderResult["mapid"] = mapId
            builderResult["apid"] = apid
            builderResult["Content-Encoding"] = "application/gzip"
            builder.setHeaders(builderResult)
            val parameters = HashMap<String, String?>()

            if (deviceId != null) {
                parameters["deviceid"] = deviceId
            }
            if (anonDeviceId != null) {
                parameters["anondeviceid"] = anonDeviceId
            }
            if (customerGroupId != null) {
                parameters["customergroupid"] = customerGroupId
            }
            if (userId != null) {
                parameters["userid"] = userId
            }
            // Each retry field is added only when it is non-null itself, unlike the other branch,
            // which adds all three whenever the row exists.
            if (attemptCount != null) {
                parameters["attempt"] = attemptCount.toString()
            }
            if (firstAttemptTimeLog != null) {
                parameters["firstattempttime"] = firstAttemptTimeLog.toString()
            }
            if (lastSentTime != null) {
                parameters["lst"] = lastSentTime.toString()
            }
            builder.setQueryParams(parameters)
            builder.setBody(compressedData)
            val finalRequest = builder.build()
            val task:ApiResponse = RequestExecutor.execute(request, finalRequest)
            // Queued after the response, using the time taken before sending.
            ZennonixUtils.runWithContext(tracker.zennonixDb, DeleteEngagementsTask(requestId, currentTime))
            return task

        } else {
            // This path puts the API URL and server URL into the path, and debug mode adds a
            // "/debug" segment.
            val uri =
                if (ZennonixSessionBase.isDebugMode) {
                    "/sdk/v1/" + ZennonixUtils.getApiUrl() + "/" + ZennonixUtils.getServerUrl() + "/debug/engagement/add"
                } else {
                    "/sdk/v1/" + ZennonixUtils.getApiUrl() + "/" + ZennonixUtils.getServerUrl() + "/engagement/add"
                }
            builder = RequestBuilder(uri)
            val buildResult=HashMap<String,String?>()
            buildResult["Authorization"] = bearerToken
            buildResult["mapid"] = mapId
            buildResult["apid"] = apid
            buildResult["Content-Encoding"] = "application/gzip"
            builder.setHeaders(buildResult)
            val paramResult = HashMap<String, String?>()
            if (deviceId != null) {
                paramResult["deviceid"] = deviceId
            }
            if (anonDeviceId != null) {
                paramResult["anondeviceid"] = anonDeviceId
            }
            if (customerGroupId != null) {
                paramResult["customergroupid"] = customerGroupId
            }
            paramResult["appversionid"] = sessionInfo.appVersionId.toString()
            // Stored even when null, because the map accepts null values.
            paramResult["frameworkid"] = sessionInfo.frameworkId
            if (userId != null) {
                paramResult["userid"] = userId
            }
            // All three values are added as strings whenever the row exists.
            if (entity != null) {
                paramResult["attempt"] = entity.getAttemptCount().toString()
                paramResult["firstattempttime"] = entity.getFirstAttemptTime().toString()
                paramResult["lst"] = entity.getLastSentTime().toString()
            }
            builder.setQueryParams(paramResult)
            builder.setBody(compressedData)
            val run = builder.build()
            val response = RequestExecutor.execute(request, run)
            ZennonixUtils.runWithContext(tracker.zennonixDb, DeleteEngagementsTask(requestId, currentTime))
            return response
        }
    }
}
