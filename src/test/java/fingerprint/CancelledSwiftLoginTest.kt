/*
 * Picks Biometrics for swift login but ends the prompt with ERROR_USER_CANCELED, then checks that
 * MainActivity's settings show no Biometrics text and that after phone.away(60) the LoginActivity
 * passphrase field appears instead of AuthenticationActivity.
 */
package fingerprint

import android.view.View
import androidx.biometric.BiometricPrompt
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import com.zoho.authentication.activities.AuthenticationActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowBiometricPrompt
import phone.Phone
import phone.PhoneTest

/** Part B's swift login cancelled: a cancelled biometric prompt saves no mode, so after time away the passphrase is asked. */
class CancelledSwiftLoginTest : PhoneTest() {
    @Test
    fun aCancelledPromptSetsNoSwiftLogin() {
        val phone = Phone()
        chooseSwiftLogin(phone, "Biometrics")
        assertTrue(phone.waitFor { phone.activity is AuthenticationActivity && ShadowBiometricPrompt.getCurrentPrompt() != null })
        // Robolectric's shadow ends the current prompt session with this error code, as if the
        // user had dismissed it.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.ERROR_USER_CANCELED, "Cancelled")
        assertTrue(phone.waitFor { phone.activity is MainActivity && phone.view<View>(R.id.swiftLoginItem) != null })
        // Checked by text: after a successful choice, BiometricSwiftLoginTest finds "Biometrics"
        // on this screen.
        assertNull(phone.find("Biometrics"))

        phone.away(60)
        assertTrue(phone.waitFor(10) { phone.activity is LoginActivity && phone.view<View>(R.id.passphraseField)?.isShown == true })
    }
}
