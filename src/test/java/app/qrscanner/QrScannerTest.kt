package app.qrscanner

import com.calvodex.pam360.feature.totp.TotpConfigurationActivity
import com.calvodex.pam360.feature.totp.openAccountSheet
import com.calvodex.pam360.feature.totp.showTotp
import com.calvodex.pam360.feature.totp.totpCodes
import com.calvodex.pam360.feature.totp.totpValue
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import phone.Phone
import phone.PhoneTest

/** Part I: the scanner reads an otpauth QR code from the camera, and the account's TOTP is configured from it; a code with an unreadable algorithm is refused. */
@Config(qualifiers = "w480dp-h1600dp")
class QrScannerTest : PhoneTest() {
    @Test
    fun aScannedOtpauthCodeConfiguresTotp() {
        val phone = Phone()
        assertTrue(phone.openAccountSheet("web-prod-01", "root"))
        phone.tapText("QR")
        assertTrue(phone.waitFor { phone.activity is TotpConfigurationActivity })

        // A code whose algorithm the app can't read (mixed case) is refused.
        assertTrue(phone.camera(javaClass.getResource("/qr/totp-mixed-case.png")!!.path))
        assertTrue(phone.waitFor { phone.find("This QR code is not a valid TOTP code.") != null })
        phone.tapDialog(android.R.id.button1)
        assertTrue(phone.waitFor { phone.tapText("QR") })
        assertTrue(phone.waitFor { phone.activity is TotpConfigurationActivity })
        assertTrue(phone.camera(javaClass.getResource("/qr/totp-root.png")!!.path))
        assertTrue(phone.waitFor { phone.find("GEZDGNBVGY3TQOJQ") != null })
        phone.tapDialog(android.R.id.button1)
        assertTrue(phone.waitFor { phone.find("The TOTP configuration was saved.") != null })
        phone.tapDialog(android.R.id.button1)
        assertTrue(phone.waitFor { phone.totpValue() == "********" })
        phone.showTotp()
        assertTrue("shown: " + phone.totpValue(), phone.waitFor { phone.totpValue() in totpCodes("GEZDGNBVGY3TQOJQ") })
    }
}
