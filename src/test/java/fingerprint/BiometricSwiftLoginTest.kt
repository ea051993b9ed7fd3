/*
 * Chooses Biometrics as swift login, answers the biometric prompt with phone.finger(), and checks
 * that the settings then show it; after phone.away(60) the app must raise the prompt again in
 * AuthenticationActivity, and a second finger returns to MainActivity.
 */
package fingerprint

import com.calvodex.pam360.ui.MainActivity
import com.zoho.authentication.activities.AuthenticationActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowBiometricPrompt
import phone.Phone
import phone.PhoneTest

/** Part B's biometric swift login: biometrics chosen in the settings (a finger confirms) unlock the app after time away. */
class BiometricSwiftLoginTest : PhoneTest() {
    @Test
    fun aFingerUnlocksTheApp() {
        val phone = Phone()
        chooseSwiftLogin(phone, "Biometrics")
        assertTrue(phone.waitFor { phone.activity is AuthenticationActivity && ShadowBiometricPrompt.getCurrentPrompt() != null })
        phone.finger()
        assertTrue(phone.waitFor { phone.activity is MainActivity && phone.find("Biometrics") != null })

        // The same away(60) in CancelledSwiftLoginTest leads to the passphrase instead, since no
        // mode was saved there.
        phone.away(60)
        assertTrue(phone.waitFor { phone.activity is AuthenticationActivity && ShadowBiometricPrompt.getCurrentPrompt() != null })
        phone.finger()
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity && phone.find("Biometrics") != null })
    }
}
