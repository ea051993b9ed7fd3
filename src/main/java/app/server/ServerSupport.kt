/*
 * Holds the server, login and organization preferences along with a few server helpers. These are
 * a logo URL builder, a non-fatal error reporter that attaches the server build number and API
 * name, and a lazily built value read as the user agent string.
 */
package app.server

import android.content.Context
import app.initializers.ServerApiProvider
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.ServerPreferences
import com.zoho.apptics.crash.AppticsNonFatals
import org.json.JSONObject

class ServerSupport(
    val context: Context,
    val serverPreferences: ServerPreferences,
    val loginPreferences: LoginPreferences,
    val organizationPreferences: OrganizationPreferences) {

    /**
     * Volatile, so a URL written on one thread is seen by reads on other threads; cachedVersion
     * has no such marking.
     */
    @Volatile
    var cachedServerUrl: String = ""

    var cachedVersion: String = ""

    /**
     * Kotlin's default lazy runs the provider once, on first access, under synchronization.
     */
    internal val lazyApi = lazy(ServerApiProvider(this, 6))

    /**
     * Throws ClassCastException if the provider's result is not a String.
     */
    val getUnifiedUserAgent: String get() = lazyApi.value as String

    fun getLogoUrl(logoName: String): String {
        return serverPreferences.serverUrl + "/themes/passtrix/images/" + logoName
    }

    fun logNonFatal(api: String, t: Throwable) {
        val metaDataJson = JSONObject()
        metaDataJson.put("server_build_number", serverPreferences.buildNumber)
        metaDataJson.put("api", api)
        AppticsNonFatals.b(t, metaDataJson)
    }
}
