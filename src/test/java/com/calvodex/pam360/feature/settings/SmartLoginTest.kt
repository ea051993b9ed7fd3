/*
 * Logs in, fetches a QR token from the server's web sign-in page, and draws it as a 200 by 200
 * PNG. The PNG is fed to the camera of the QR scanner opened inside SettingsActivity. The test
 * then polls the sign-in page with that token until the server reports who approved it, and
 * expects "admin". signInPage fetches the page without the app, over HTTPS, and returns its token
 * and approver.
 */
package com.calvodex.pam360.feature.settings

import android.content.Intent
import com.calvodex.pam360.ui.MainActivity
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import java.net.URL
import java.security.cert.X509Certificate
import javax.imageio.ImageIO
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import phone.Phone
import phone.PhoneTest

/** Part I: the QR code of a web sign-in page, scanned on the QR web login screen, is approved by the server. */
class SmartLoginTest : PhoneTest() {
    /** The web sign-in page, as a browser sees it: its QR token, and who approved it. */
    private fun signInPage(query: String = ""): Pair<String, String> {
        // The trust manager accepts any certificate chain, and the host name check accepts any
        // host, so this connection opens whatever certificate the test server presents.
        val trustAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun getAcceptedIssuers() = arrayOf<X509Certificate>()
        }
        val page = URL(Phone.serverUrl + "/qrlogin" + query).openConnection() as HttpsURLConnection
        // The TLS context is given only that trust manager and is used for this one connection.
        page.sslSocketFactory = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), null) }.socketFactory
        page.setHostnameVerifier { _, _ -> true }
        // The token and the approver are read from the reply's operation.Details object.
        val details = JsonParser.parseString(page.inputStream.reader().readText()).asJsonObject
            .getAsJsonObject("operation").getAsJsonObject("Details")
        return details["qrToken"].asString to details["approvedBy"].asString
    }

    @Test
    fun aScannedWebSignInIsApproved() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
        val token = signInPage().first
        // The token is encoded as a 200 by 200 QR matrix.
        val matrix = QRCodeWriter().encode(token, BarcodeFormat.QR_CODE, 200, 200)
        val image = java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB)
        // Set bits of the matrix, read as matrix[x, y], become black (0). All other pixels become
        // white.
        for (y in 0 until 200) for (x in 0 until 200) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        val file = File.createTempFile("sign-in", ".png").also { ImageIO.write(image, "png", it) }

        // The extra opens SettingsActivity directly on its QR scanner.
        phone.open(Intent(RuntimeEnvironment.getApplication(), SettingsActivity::class.java)
            .putExtra(SettingsActivity.KEY_PASSPHRASE_INTENT_KEY, SettingsActivity.KEY_QR_SCANNER))
        // The saved PNG path is passed to the camera call, which must succeed for the scan to
        // happen.
        assertTrue(phone.camera(file.path))

        // The page is polled until approvedBy is no longer empty. The token is URL-encoded because
        // it goes into the query string.
        assertTrue(phone.waitFor { signInPage("?qrToken=" + java.net.URLEncoder.encode(token, "UTF-8")).second.isNotEmpty() })
        // The approver must be the logged-in user, "admin".
        assertEquals("admin", signInPage("?qrToken=" + java.net.URLEncoder.encode(token, "UTF-8")).second)
    }
}
