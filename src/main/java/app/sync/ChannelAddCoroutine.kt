/*
 * Registers a channel with the backend through one request to the channel/add endpoint. invoke
 * adds the account meta to the stored stats JSON, packs it with ZennonixUtils.createCompressedJwt
 * as the body, and sets auth, mapid, apid and encoding headers plus device and version query
 * params. It then runs the request through RequestExecutor and returns its result untyped.
 */
package app.sync

import analytics.ZennonixUtils
import app.analytics.user.UserInfo
import app.zennonix.session.ZennonixNetwork
import app.zennonix.session.RequestBuilder
import app.data.RequestExecutor
import app.db.AccountModel
import org.json.JSONObject

class ChannelAddCoroutine(
    private val statsJson: JSONObject,
    private val syncer: NetworkClient,
    private val anonymous: Boolean
) {
    suspend operator fun invoke(
        apiClient: ZennonixNetwork,
        token: String,
        statsPayload: AccountModel,
        userInfo: UserInfo
    ): Any {
        // This mutates the JSON passed at construction, so a second invoke overwrites "meta" in
        // place; the !! throws if toMetaJson returns null.
        statsJson.put("meta", statsPayload.toMetaJson()!!)

        val compressedJwt = ZennonixUtils.createCompressedJwt(syncer.context, statsJson.toString())

        val bearer = "Bearer $token"

        val mapId = statsPayload.mapId
        val apId = statsPayload.apId
        // The anonymous flag picks exactly one device id: for example, with anonymous true only
        // anondeviceid is sent and deviceid is left out of the query.
        val deviceId = if (anonymous) null else statsPayload.deviceId
        val anondeviceId = if (anonymous) statsPayload.anonDeviceId else null

        val portalId = ZennonixUtils.getPortalId()
        val projectId = ZennonixUtils.getProjectId()
        val appVersionId = statsPayload.appVersionId
        val frameworkId = statsPayload.frameworkId

        val addChannelBuilder = RequestBuilder("/sdk/v1/$portalId/$projectId/channel/add")
        addChannelBuilder.headers({
            val map = hashMapOf("Authorization" to bearer, "mapid" to mapId)
            map["apid"] = apId
            map["Content-Encoding"] = "application/gzip"
            map
        }())


        addChannelBuilder.queryParams({
            val map = HashMap<String, String>()
            deviceId?.let { map["deviceid"] = it }
            anondeviceId?.let { map["anondeviceid"] = it }
            map["appversionid"] = appVersionId
            map["frameworkid"] = frameworkId
            map
        }())

        addChannelBuilder.setBody(compressedJwt)

        val request4 = addChannelBuilder.buildDispatchRequest()
        return RequestExecutor.execute(apiClient, request4)
    }
}
