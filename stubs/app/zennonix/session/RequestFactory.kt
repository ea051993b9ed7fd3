// Stand-in for the vendor SDK core's request factory (the SDK core can't be had): the requests of the SDK's
// session core (and the feedback's attachment upload), built with the tree's RequestBuilder on the backend's paths: a fresh token for the install
// (the install's id encrypted for the backend), a refreshed token, the device's registration and the user's, and the
// updates module's request (rating criteria, update and remote config in one).
package app.zennonix.session

internal object RequestFactory {

    /** A fresh token: the install's encrypted id and the signed request body. */
    fun build(key: String, secret: String, uniqueId: String, jwt: String, apiUrl: String, serverUrl: String, appKey: String, appId: String): HttpRequest =
        RequestBuilder("/sdk/v1/token").apply {
            headers = hashMapOf("x-api-key" to key, "uniqueid" to uniqueId, "appkey" to appKey, "apid" to appId)
            setBody(jwt)
        }.build()

    /** A refreshed token for a stored one (the body names the device and the token). */
    fun create(xApiKey: String, secretKey: String, uniqueId: String, jwt: String, apiUrl: String, appId: String, serverUrl: String, packageName: String): HttpRequest =
        RequestBuilder("/sdk/v1/token/refresh").apply {
            headers = hashMapOf("x-api-key" to xApiKey, "uniqueid" to uniqueId, "apid" to appId, "appkey" to packageName)
            setBody(jwt)
        }.build()

    /** The user's registration for the device, under the device's token. */
    fun create(bearer: String, appKey: String, deviceToken: String, sessionId: String, jwt: String, apiUrl: String, serverUrl: String, deviceType: String, appVersion: String): HttpRequest =
        RequestBuilder("/sdk/v1/user/add").apply {
            headers = hashMapOf("Authorization" to bearer, "appkey" to appKey)
            queryParams = hashMapOf("deviceid" to sessionId, "anondeviceid" to deviceToken, "devicetype" to deviceType, "appversion" to appVersion)
            setBody(jwt)
        }.build()

    /** The device's registration (its details, signed), under the install's token. */
    fun registerDevice(bearer: String, appKey: String, appId: String, jwt: String): HttpRequest =
        RequestBuilder("/sdk/v1/device/register").apply {
            headers = hashMapOf("Authorization" to bearer, "appkey" to appKey, "apid" to appId)
            setBody(jwt)
        }.build()

    /** A file of a sent feedback report (its image, log or diagnostics), under the device's token. */
    fun buildAttachmentRequest(bearer: String, mapId: String, apId: String, feedId: Long, apiUrl: String, serverUrl: String,
                               formData: MultiPartFormData, frameworkId: String, appVersionId: Any): HttpRequest =
        RequestBuilder("/sdk/v1/$apiUrl/$serverUrl/feedback/attachment/add").apply {
            headers = hashMapOf("Authorization" to bearer, "mapid" to mapId, "apid" to apId)
            queryParams = hashMapOf("feedid" to feedId.toString(), "frameworkid" to frameworkId, "appversionid" to appVersionId.toString())
            multipart = formData
        }.build()

    /** The updates (app/updates/UpdatesModule): the signed body names the app version, language and modules asked. */
    fun getUpdatesRequest(bearer: String, appId: String, deviceId: String, releaseId: Long, jwt: String, timeZone: String,
                          deviceType: Int, platformId: Long, appVersionId: Long, userId: String?): HttpRequest =
        RequestBuilder("/sdk/v1/updates").apply {
            headers = hashMapOf("Authorization" to bearer, "apid" to appId, "appkey" to analytics.getResourceProcessor().f())
            queryParams = hashMapOf("deviceid" to deviceId, "releaseid" to releaseId.toString(), "timezone" to timeZone, "devicetype" to deviceType.toString(),
                "platformid" to platformId.toString(), "appversionid" to appVersionId.toString()).apply { if (userId != null) put("userid", userId) }
            setBody(jwt)
        }.build()
}
