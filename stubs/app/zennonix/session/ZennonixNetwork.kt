// Stand-in for the vendor SDK core's network client (the SDK core can't be had): it sends a built request
// (HttpRequest, the SDK's request value that the tree's RequestBuilder makes) to the SDK backend's stand-in
// through the app's own HTTP client (trusting only the certificate the user accepted) and reads the reply as
// the tree's ApiResponse. A request that can't be sent gives UNKNOWN_HOST (no host) or UNKNOWN_FAILURE.
// AppDependencies is the name ZennonixSessionRunner gives it; ResponseStatus the updates module's name for FailureReason.
package app.zennonix.session

import app.di.AppComponent
import appcontext.AppContextHolder
import java.net.URL
import java.net.UnknownHostException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

typealias AppDependencies = ZennonixNetwork

typealias ResponseStatus = FailureReason

/** A request ready to send: the full address with its query, the headers, a body and a file part. */
internal class HttpRequest(
    val url: URL,
    val headers: HashMap<String, String>?,
    val body: String?,
    val multipart: MultiPartFormData?,
)

class ZennonixNetwork {

    internal fun send(request: HttpRequest): ApiResponse {
        val builder = Request.Builder().url(request.url)
        request.headers?.forEach { (name, value) -> builder.header(name, value) }
        val multipart = request.multipart
        val body = request.body
        when {
            multipart != null -> builder.post(
                MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                    if (body != null) addFormDataPart("data", body)
                    addFormDataPart(multipart.name, multipart.fileName, multipart.file.asRequestBody(multipart.contentType.toMediaType()))
                }.build()
            )
            body != null -> builder.post(body.toRequestBody("text/plain; charset=utf-8".toMediaType()))
        }
        return try {
            val component = (AppContextHolder.context as ol.b_2).c() as AppComponent
            val client = component.lightOkHttpClient.get().newBuilder().apply { interceptors().clear() }.build()
            client.newCall(builder.build()).execute().use { ApiResponse(it.body?.string()) }
        } catch (e: UnknownHostException) {
            ApiResponse(null).apply { status = FailureReason.UNKNOWN_HOST }
        } catch (e: Exception) {
            ApiResponse(null)
        }
    }
}
