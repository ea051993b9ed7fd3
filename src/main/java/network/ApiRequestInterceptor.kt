/*
 * Rewrites each outgoing request: it points the URL at the configured server, adds client and
 * session headers, and applies per-method timeouts. The Retrofit Invocation tag gives the called
 * interface method, whose RequestKeys annotation can drop AUTHTOKEN or SESSIONID or keep the
 * original base URL, and whose RequestTimeouts annotation re-times the chain. All header and URL
 * changes go into one builder, and the request proceeds once through the possibly re-timed chain.
 */
package network

import app.network.annotations.RequestKeys
import app.network.annotations.RequestTimeouts
import app.network2.AuthApi
import app.network2.PersonalApi
import app.server.ServerSupport
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

class ApiRequestInterceptor(val networkUtil: ServerSupport) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originalHttpUrl = request.url
        val builder = request.newBuilder()
        val url = networkUtil.serverPreferences.serverUrl
        var newUrl: HttpUrl? = null
        // An empty server URL leaves the request's host alone; otherwise only scheme, host and
        // port are swapped, keeping path and query.
        if (url.isNotEmpty()) {
            val httpUrl = url.toHttpUrl()
            newUrl = originalHttpUrl.newBuilder().host(httpUrl.host).scheme(httpUrl.scheme).port(httpUrl.port).build()
        }

        val invocation = request.tag(Invocation::class.java)
        val method = invocation?.method()
        builder.header("requestFrom", "pmpmobilenative")
        builder.header("clientType", "17")
        builder.header("User-Agent", networkUtil.getUnifiedUserAgent)
        val organizationPreferences = networkUtil.organizationPreferences
        val loginPreferences = networkUtil.loginPreferences
        builder.header("AUTHTOKEN", loginPreferences.authKey)
        builder.header("SESSIONID", loginPreferences.loginSessionID)
        if (networkUtil.cachedVersion.isNotEmpty()) {
            builder.header("JSESSIONIOTP", networkUtil.cachedVersion)
        }
        // Without an Invocation the URL is never rewritten and both auth headers stay.
        if (method != null) {
            method.getAnnotation(RequestKeys::class.java)?.let {
                if (it.keyName.contains("auth_token")) {
                    builder.removeHeader("AUTHTOKEN")
                }
                // The URL is replaced unless the keys name base_url; a method without RequestKeys
                // gets the server URL whenever one is set.
                if (!it.keyName.contains("base_url") && newUrl != null) {
                    builder.url(newUrl)
                }
                if (it.keyName.contains("session_id") || loginPreferences.loginSessionID.isEmpty()) {
                    builder.removeHeader("SESSIONID")
                }
            } ?: newUrl?.let { builder.url(it) }
        }
        var timedChain = chain
        // All three timeouts share the annotation's single unit.
        method?.getAnnotation(RequestTimeouts::class.java)?.let {
            val connectTimeout = it.connectionTimeout
            val timeUnit = it.unit
            timedChain = timedChain.withConnectTimeout(connectTimeout, timeUnit)
            val readTimeout = it.readTimeout
            val timeUnit2 = it.unit
            timedChain = timedChain.withReadTimeout(readTimeout, timeUnit2)
            val writeTimeout = it.writeTimeout
            val timeUnit3 = it.unit
            timedChain = timedChain.withWriteTimeout(writeTimeout, timeUnit3)
        }
        val declaringClass = method?.declaringClass
        // orgName is added only when MSP isn't supported and the caller set none; AuthApi and
        // PersonalApi calls get the logged-in org name.
        if (!networkUtil.serverPreferences.isMSPSupported && request.headers["orgName"] == null) {
            builder.header(
                "orgName",
                if (declaringClass == AuthApi::class.java || declaringClass == PersonalApi::class.java) {
                    organizationPreferences.loggedInOrgUrlName
                } else {
                    organizationPreferences.orgUrlName
                }
            )
        }
        return timedChain.proceed(builder.build())
    }

}
