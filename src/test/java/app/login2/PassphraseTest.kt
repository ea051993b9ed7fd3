package app.login2

import android.view.View
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part B's app passphrase: after time away it is asked again; a wrong one is refused, the right one goes back in. */
class PassphraseTest : PhoneTest() {
    @Test
    fun thePassphraseIsAskedAgainAfterTimeAway() {
        val phone = Phone()
        phone.logIn("alice", "Alice@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
        phone.away(60)

        assertTrue(phone.waitFor(10) { phone.activity is LoginActivity && phone.view<View>(R.id.passphraseField)?.isShown == true })
        phone.type(R.id.passphraseField, "Wrong@999")
        phone.tap(R.id.proceedButton)
        assertTrue(phone.waitFor(5) { phone.view<TextInputLayout>(R.id.passphraseLayout)?.error != null })
        phone.type(R.id.passphraseField, "Secret@123")
        phone.tap(R.id.proceedButton)
        // The passphrase screen closes, back to the main screen under it (or it opens it).
        assertTrue(phone.waitFor(20) { phone.activity.isFinishing || phone.activity is MainActivity })
    }
}
