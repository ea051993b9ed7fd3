/*
 * Builds Retrofit service proxies, picking the Retrofit instance by service type and using the
 * self-signed-trusting OkHttp client once the login preferences record that the user trusted such
 * a server.
 */
package app.network

import app.network2.CertificateDownloadApi
import app.server.ServerSupport
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class ApiServiceFactory(val networkUtil: ServerSupport, val retrofit: Retrofit, val noGsonRetrofit: Retrofit, val selfSignTrustOkhttpClient: OkHttpClient) {
  fun <T> createService(service: Class<T>): T {
    val retrofit = if (service == CertificateDownloadApi::class.java) noGsonRetrofit else retrofit
    return if (networkUtil.loginPreferences.hasUserTrustedSelfSignedServer) {
      // newBuilder copies the chosen instance's settings and replaces only the client, so the
      // shared Retrofit instances stay unchanged.
      val builder = retrofit.newBuilder()
      builder.client(selfSignTrustOkhttpClient)
      builder.build().create(service)
    } else
      retrofit.create(service)
  }
}
