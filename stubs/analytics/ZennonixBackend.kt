// Stand-in for the vendor SDK's network core (the SDK core and its backend can't be had): an operation is
// posted to the SDK backend's stand-in, the stand-in server at the URL the user set on the server screen
// (path /sdk/<operation>, the data as INPUT_DATA), trusting only the certificate the user accepted, as the
// app's own client does. The reply's Details, or null when the call fails or no server is chosen yet.
package analytics

import app.network.ServerHostnameVerifier
import appcontext.AppContextHolder
import com.calvodex.pam360.AppDelegate
import java.net.URL
import java.net.URLEncoder
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import org.json.JSONObject
import security.tls.FingerprintTrustManager

object ZennonixBackend {
    @JvmStatic
    fun call(operation: String, data: Any): Any? = runCatching {
        val support = (AppContextHolder.context as AppDelegate).appServiceLocator
        if (!support.serverPreferences.isServerSet) return null
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(null, arrayOf(FingerprintTrustManager(support)), null)
        val connection = URL(support.serverPreferences.serverUrl + "/sdk/" + operation).openConnection() as HttpsURLConnection
        connection.sslSocketFactory = ssl.socketFactory
        connection.hostnameVerifier = ServerHostnameVerifier()
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(("INPUT_DATA=" + URLEncoder.encode(data.toString(), "UTF-8")).toByteArray()) }
        val operationJson = JSONObject(connection.inputStream.bufferedReader().readText()).getJSONObject("operation")
        if (operationJson.getJSONObject("result").getBoolean("status")) operationJson.opt("Details") else null
    }.getOrNull()
}
