// Stand-in for the vendor SDK's network core (the SDK core and its backend can't be had): one client for the
// SDK backend's stand-in, the stand-in server at the URL the user set on the server screen, through the app's
// own client (trusting only the certificate the user accepted). post() sends a body to a path and gives the
// reply's text, or null when the call fails or no server is chosen yet.
package analytics

import app.di.AppComponent
import appcontext.AppContextHolder
import okhttp3.Request
import okhttp3.RequestBody

object ZennonixBackend {
    @JvmStatic
    fun post(path: String, body: RequestBody): String? = runCatching {
        val component = (AppContextHolder.context as ol.b_2).c() as AppComponent
        val server = component.serverPreferences.get()
        if (!server.isServerSet) return null
        val client = component.lightOkHttpClient.get().newBuilder().apply { interceptors().clear() }.build()
        client.newCall(Request.Builder().url(server.serverUrl + path).post(body).build()).execute().use { if (it.isSuccessful) it.body!!.string() else null }
    }.getOrNull()
}
