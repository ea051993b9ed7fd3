/*
 * Each branch turns the token into a Bearer header and takes mapId, apId, frameworkId and
 * appVersionId from the settings. It then passes the built request, with the client, to
 * RequestExecutor. The two upload branches read the target feed id from extra, which must be a
 * FeedbackEntity whose feedId is already set, and they differ only in the multipart part they
 * send. The push branch reads payload as a DeviceIdType and extra as the notification id string.
 * If caseIndex and the arguments don't match, the call fails with ClassCastException.
 */
package feedback

import analytics.ZennonixUtils
import app.analytics.user.UserInfo
import app.zennonix.session.ZennonixNetwork
import app.zennonix.session.MultiPartFormData
import app.zennonix.session.RequestBuilder
import app.zennonix.session.ApiResponse
import app.zennonix.session.RequestFactory
import app.data.RequestExecutor
import app.db.AccountModel
import app.sync.DeviceIdType
import java.io.File

/**
 * Builds and runs one authenticated request; [caseIndex] picks the kind:
 * 0 uploads an image attachment, 1 uploads a log or dyninfo file, anything else
 * registers the device for push notifications.
 */
internal class RequestBuilderLambda(
    private val caseIndex: Int,
    private val payload: Any,
    private val extra: Any,
) : suspend (ZennonixNetwork, String, AccountModel, UserInfo?) -> ApiResponse {
    /**
     * userInfo is not read in any branch; the push branch takes device identity from payload
     * instead.
     */
    override suspend fun invoke(client: ZennonixNetwork, authToken: String, settings: AccountModel, userInfo: UserInfo?): ApiResponse {
        return when (caseIndex) {
            0 -> {
                val file = payload as File
                val formData = MultiPartFormData(
                    name = "attachment",
                    fileName = file.name,
                    contentType = "image/*",
                    file = file
                )
                val request = RequestFactory.buildAttachmentRequest(
                    "Bearer $authToken",
                    settings.mapId, settings.apId,
                    (extra as FeedbackEntity).feedId,
                    ZennonixUtils.getApiUrl(),
                    ZennonixUtils.getServerUrl(),
                    formData,
                    settings.frameworkId,
                    settings.appVersionId
                )
                RequestExecutor.execute(client, request)
            }
            1 -> {
                val attachment = payload as FeedbackAttachment
                // isLogFile picks between the two part names. The file name is fixed to
                // logfile.txt or dyninfo.txt, whatever the file on disk is called.
                val formData = if (attachment.isLogFile) {
                    MultiPartFormData(
                        name = "logfile_compressed",
                        fileName = "logfile.txt",
                        contentType = "text/*",
                        file = File(attachment.path)
                    )
                } else {
                    MultiPartFormData(
                        name = "dyninfo_compressed",
                        fileName = "dyninfo.txt",
                        contentType = "text/*",
                        file = File(attachment.path)
                    )
                }
                val request = RequestFactory.buildAttachmentRequest(
                    "Bearer $authToken",
                    settings.mapId, settings.apId,
                    (extra as FeedbackEntity).feedId,
                    ZennonixUtils.getApiUrl(),
                    ZennonixUtils.getServerUrl(),
                    formData,
                    settings.frameworkId,
                    settings.appVersionId
                )
                RequestExecutor.execute(client, request)
            }
            else -> {
                val storedToken = "Bearer $authToken"
                val mapId = settings.mapId
                val aplns = settings.apId
                // WITH_ID sends only deviceid and ANON sends only anondeviceid; any other value
                // leaves both out. A null id in the settings also leaves its key out.
                val deviceId = if (payload as DeviceIdType == DeviceIdType.WITH_ID) settings.deviceId else null
                val anonDeviceId = if (payload == DeviceIdType.ANON) settings.anonDeviceId else null

                val baseUrl = ZennonixUtils.getApiUrl()
                val serverUrl = ZennonixUtils.getServerUrl()
                val appVersionId = settings.appVersionId.toString()
                val frameworkId = settings.frameworkId
                val notificationId = extra as String

                val url = "/sdk/v1/${baseUrl}/${serverUrl}/pushnotification/device"
                val builder = RequestBuilder(url)
                // status is always register, so this request only registers the device.
                // frameworkid and appversionid are sent on every call.
                val queryParams = HashMap<String, String>().apply {
                    put("status", "register")
                    deviceId?.let { put("deviceid", it) }
                    anonDeviceId?.let { put("anondeviceid", it) }
                    put("frameworkid", frameworkId)
                    put("appversionid", appVersionId)
                }
                builder.queryParams = queryParams
                // The notification id travels as a header, not a query parameter. This request
                // carries no body and no Content-Encoding header.
                builder.headers = hashMapOf(
                    "mapid" to mapId,
                    "apid" to aplns,
                    "notificationid" to notificationId,
                    "Authorization" to storedToken,
                )
                val request = builder.build()
                RequestExecutor.execute(client, request)
            }
        }
    }
}
