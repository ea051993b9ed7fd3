/*
 * Sends one HTTP request for the analytics library and returns the response body as text, or null.
 * performRequest first builds a client whose TLS trust comes from the platform's default X509
 * trust manager, paired with ZAnalyticsSocketFactory. It then picks a request shape by the runtime
 * type of body: JSON text, a single file, a PNG image, or a list of files sent as multipart parts.
 * The userAgent string is sent as the User-Agent value. Any exception while building or running
 * the request is logged and turns into a null result.
 */
package com.zoho.zanalytics

import a9.e_2
import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import w8.b0_2
import w8.d0_2
import w8.d0_2.a_2.a
import w8.e0_2
import w8.x_2
import w8.y
import w8.z_2
import x8.c_2

class OkHttp3Stack : NetworkStack {
    /**
     * Returns null when body is null or of an unhandled type, because responseBodyStr is only set
     * inside a matching branch. An IllegalStateException from the trust-manager check is not
     * caught here, so it reaches the caller.
     */
    override fun performRequest(url: String, method: String, body: Any?, params: HashMap<String, String>, userAgent: String): String? {
        val client: z_2 = try {
            val trustManagerFactory: TrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers: Array<TrustManager> = trustManagerFactory.trustManagers
            // Requires exactly one trust manager, and it must be an X509TrustManager. Passing a
            // null KeyStore to init loads the platform's default trust store.
            if (trustManagers.size != 1 || trustManagers.get(0) !is X509TrustManager) {
                throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers))
            }
            val trustManager: X509TrustManager = trustManagers.get(0) as X509TrustManager

            val sslContext: SSLContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf<TrustManager>(trustManager), null)

            val builder: z_2.a_2 = z_2.a_2()
            builder.b(ZAnalyticsSocketFactory(), trustManager)
            z_2(builder)
        }catch (e: NoSuchAlgorithmException) {
            z_2()
        }catch (e: KeyStoreException) {
            z_2()
        }catch (e: KeyManagementException) {
            z_2()
        }
        Utils.logMessage("ZAnalytics Running network operation in OkHttp3 Stack...")
        Utils.logMessage(url)
        var responseBodyStr: String? = null
        try {
            if(body != null) {
                if (body is JSONRequest) {
                    val bodyToSend: d0_2 = d0_2.c(x_2.c("application/json; charset=utf-8"), body.jsonStr)
                    val requestBuilder: b0_2.a_2 = b0_2.a_2()
                    requestBuilder.j(url)
                    for ((key, value) in params) {
                        requestBuilder.a(key, value)
                    }
                    val request: b0_2 = requestBuilder
                        .a("User-Agent", userAgent)
                        .g(bodyToSend)
                        .b()
                    val response: e0_2 = (client.a(request) as e_2).g()
                    responseBodyStr = response.l1.y()
                } else if (body is FileRequest) {
                    val mediaType = x_2.c("text/plain; charset=utf-8")
                    // The part name is the file name up to its first dot. For example,
                    // "crash.log.txt" gives "crash", and a name without a dot is used whole. The
                    // file content is sent as text/plain.
                    val body: y = y.a_2()
                        .d(y.g)
                        .a(body.fileName.split("\\.".toRegex())[0], body.fileName, d0_2.c(mediaType, body.file))
                        .c()

                    val requestBuilder: b0_2.a_2 = b0_2.a_2()
                    requestBuilder.j(url)
                    for ((key, value) in params) {
                        requestBuilder.a(key, value)
                    }
                    val request: b0_2 = requestBuilder
                        .a("User-Agent", userAgent)
                        .g(body)
                        .b()
                    val response: e0_2 = (client.a(request) as e_2).g()
                    responseBodyStr = response.l1.y()
                }else if (body is ImageRequest) {
                    val mediaType = x_2.c("image/png")
                    val stream: ByteArrayOutputStream = ByteArrayOutputStream()
                    // Encodes the bitmap to PNG in memory so the bytes can be sent as one
                    // image/png part whose name and file name are both "bug".
                    body.img.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    val byteArray = stream.toByteArray()

                    if(byteArray == null) {
                        return null
                    }

                    // Offset/count bounds check for the whole image byte range
                    c_2.c(byteArray.size.toLong(), 0, byteArray.size.toLong())
                    val body: y = y.a_2()
                        .d(y.g)
                        .a("bug", "bug", a(byteArray, mediaType, byteArray.size, 0))
                        .c()

                    val requestBuilder: b0_2.a_2 = b0_2.a_2()
                    requestBuilder.j(url)
                    requestBuilder.a("User-Agent", userAgent)
                    for ((key, value) in params) {
                        requestBuilder.a(key, value)
                    }
                    val request: b0_2 = requestBuilder
                        .g(body)
                        .b()
                    val response: e0_2 = (client.a(request) as e_2).g()
                    responseBodyStr = response.l1.y()
                }else if (body is List<*>) {
                    val mediaType = x_2.c("text/plain; charset=utf-8")
                    val multipartBuilder = y.a_2()
                        .d(y.g)
                        // Each element must be a FileRequest; any other element makes the cast
                        // throw, which the outer catch turns into a null result. Entries in params
                        // are not added to this request.
                        body.forEach {
                            it as FileRequest
                            multipartBuilder.a(it.fileName.split("\\.".toRegex())[0], it.fileName, d0_2.c(mediaType, it.file))
                        }
                    val multipartBody = multipartBuilder.c()
                    val reqBuilder = b0_2.a_2()
                        .a("User-Agent", userAgent)
                        .j(url)
                        .g(multipartBody)
                    val response = (client.a(reqBuilder.b()) as e_2).g()
                    responseBodyStr = response.l1.y()
                }
            }

            Utils.logMessage(responseBodyStr)
        }catch (e: Exception) {
            Utils.logException(e)
            return null
        }

        return responseBodyStr
    }
}
