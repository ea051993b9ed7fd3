// Stand-in for the vendor crash SDK's module that AppDelegate registers by this name (the SDK core, which keeps
// reports in its database and uploads them to the vendor's backend, can't be had; the tree's app/zennonix/crash
// files need that core). Once started it takes the non-fatals reported through AppticsNonFatals (the exception
// screen reports each crash it opens for) and, while the settings' "send crash reports" toggle is on, sends each
// one to the stand-in backend: POST <the vault server the user set>/zennonix/crash (the vendor backend's address
// is not in the tree), over TLS trusting only the certificate the user trusted. With the toggle off it is dropped.
package com.zoho.zennonix.crash

import analytics.AnalyticsModule
import analytics.ZennonixSessionBase
import app.di.AppComponent
import app.support.sha256Fingerprint
import app.zennonix.crash.CrashListener
import appcontext.AppContextHolder
import com.calvodex.pam360.AppDelegate
import com.zoho.apptics.crash.AppticsNonFatals
import java.net.URL
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import org.json.JSONObject

object ZennonixCrashTracker : ZennonixSessionBase(), CrashListener {

    override fun onInitialized() {
        AppticsNonFatals.listeners.add(this)
    }

    override fun getAppInfo(): AnalyticsModule = AnalyticsModule.CRASH_TRACKER

    override fun addNonFatal(statJson: JSONObject) {
        val app = AppContextHolder.context as AppDelegate
        if (!app.settingsPreferences.isSendCrashReport) return
        val component = app.c() as AppComponent
        val url = component.serverPreferences.get().serverUrl + "/zennonix/crash"
        val fingerprint = component.loginPreferences.get().trustedServerFingerprint
        Thread { send(url, fingerprint, JSONObject().put("nonfatals", org.json.JSONArray().put(statJson))) }.start()
    }

    private fun send(url: String, fingerprint: String?, body: JSONObject) {
        try {
            val trust = object : X509TrustManager {
                override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = throw java.security.cert.CertificateException()
                override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                    if (chain[0].sha256Fingerprint() != fingerprint) throw java.security.cert.CertificateException("untrusted server")
                }
                override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
            }
            val tls = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), null) }
            val connection = URL(url).openConnection() as HttpsURLConnection
            connection.sslSocketFactory = tls.socketFactory
            connection.hostnameVerifier = javax.net.ssl.HostnameVerifier { _, _ -> true } // the certificate itself is pinned above
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write(("report=" + java.net.URLEncoder.encode(body.toString(), "UTF-8")).toByteArray()) }
            connection.inputStream.use { it.readBytes() }
        } catch (e: Exception) {
            android.util.Log.d("Zennonix Debug", "ZennonixCrashTracker - sending failed: $e", null)
        }
    }
}
