package com.calvodex.pam360.ui.widgets

import android.view.View
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import com.google.gson.JsonParser
import java.net.URL
import java.net.URLEncoder
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.HomeScreen
import phone.Phone
import phone.PhoneTest

/**
 * Part E's home-screen widget: placed by the phone's home screen, its worker fetches the approver's pending
 * requests and it shows their count; a tap opens the requests (the access_request shortcut) after the passphrase.
 */
class AccessRequestWidgetTest : PhoneTest() {
    /** Alice's own client asks for the password of dc-01/Administrator (an account that needs approval). */
    private fun aliceRequests() {
        val trustAll = SSLContext.getInstance("TLS").apply {
            init(null, arrayOf<TrustManager>(object : X509TrustManager {
                override fun checkClientTrusted(c: Array<X509Certificate>, a: String) {}
                override fun checkServerTrusted(c: Array<X509Certificate>, a: String) {}
                override fun getAcceptedIssuers() = arrayOf<X509Certificate>()
            }), null)
        }
        var headers = mapOf<String, String>()
        fun post(path: String, vararg fields: Pair<String, String>): Pair<String, String?> {
            val c = URL(Phone.serverUrl + path).openConnection() as HttpsURLConnection
            c.sslSocketFactory = trustAll.socketFactory
            c.hostnameVerifier = javax.net.ssl.HostnameVerifier { _, _ -> true }
            c.doOutput = true
            headers.forEach { (k, v) -> c.setRequestProperty(k, v) }
            c.outputStream.write(fields.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray())
            return c.inputStream.readBytes().decodeToString() to c.getHeaderField("SESSIONID")
        }
        val (login, session) = post("/api/json/firstauth", "USERNAME" to "alice", "PASSWORD" to "Alice@123")
        val key = JsonParser.parseString(login).asJsonObject["operation"].asJsonObject["Details"].asJsonObject["AUTHKEY"].asString
        headers = mapOf("AUTHTOKEN" to key, "SESSIONID" to session!!)
        val list = post("/api/json/request", "OPERATION_NAME" to "GET_RESOURCEACCOUNTLIST",
            "INPUT_DATA" to """{"operation":{"Details":{"RESOURCEID":"2"}}}""").first
        val id = JsonParser.parseString(list).asJsonObject["operation"].asJsonObject["Details"].asJsonObject["ACCOUNT LIST"]
            .asJsonArray.map { it.asJsonObject }.first { it["ACCOUNT NAME"].asString == "Administrator" }["PASSWDID"].asString
        post("/api/json/request", "OPERATION_NAME" to "REQUEST_PASSWORD",
            "INPUT_DATA" to """{"operation":{"Details":{"PASSWDID":"$id","REASON":"maintenance","TICKETID":"T-1"}}}""")
    }

    @Test
    fun theWidgetShowsThePendingCountAndOpensTheRequests() {
        aliceRequests()
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
        phone.home()
        phone.later(5)

        HomeScreen.place(AccessRequestWidgetReceiver::class.java.name)
        // The widget's session composes on the phone's clock.
        assertTrue(phone.waitFor(30) { phone.later(1); HomeScreen.find("1") != null })

        var count: View = HomeScreen.find("1")!!
        while (!count.isClickable) count = count.parent as View
        count.performClick()
        assertTrue(phone.waitFor { phone.activity is LoginActivity && phone.view<View>(R.id.passphraseField)?.isShown == true })
        phone.type(R.id.passphraseField, "Secret@123")
        phone.tap(R.id.proceedButton)
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity && phone.find("Administrator") != null })
    }
}
