package fingerprint

import android.view.View
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import com.zoho.authentication.activities.AuthenticationActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part B's biometric swift login: biometrics chosen in the settings (a finger confirms) unlock the app after time away. */
class BiometricSwiftLoginTest : PhoneTest() {
    @Test
    fun aFingerUnlocksTheApp() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity })
        // The main screen's security prompt: its OK opens the settings.
        assertTrue(phone.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        phone.tapDialog(android.R.id.button1)
        assertTrue(phone.waitFor { phone.view<View>(R.id.swiftLoginItem) != null })
        phone.tap(R.id.swiftLoginItem)
        assertTrue(phone.waitFor { phone.tapText("Biometrics") })
        assertTrue(phone.waitFor { phone.activity is AuthenticationActivity && ShadowBiometricPrompt.getCurrentPrompt() != null })
        phone.finger()
        assertTrue(phone.waitFor { phone.activity is MainActivity && phone.find("Biometrics") != null })

        phone.away(60)
        assertTrue(phone.waitFor { phone.activity is AuthenticationActivity && ShadowBiometricPrompt.getCurrentPrompt() != null })
        phone.finger()
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity && phone.find("Biometrics") != null })
    }
}
