package app.login2

import android.content.Intent
import android.view.View
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part B's offline passphrase: with the server out of reach, a returning user goes on offline; the passphrase is checked on the phone. */
class OfflinePassphraseTest : PhoneTest() {
    private fun Phone.passphrase(text: String) {
        assertTrue(waitFor(20) { view<View>(R.id.passphraseField)?.isShown == true })
        type(R.id.passphraseField, text)
        tap(R.id.proceedButton)
        // The right one may first offer swift login: "No".
        if (waitFor(5) { find("Unlock the app with your fingerprint, screen lock or a PIN next time instead of the passphrase?") != null }) tapDialog(android.R.id.button2)
    }

    /** The app's task is gone and the user starts it again from its icon. */
    private fun Phone.restart() = open(Intent(activity, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))

    @Test
    fun theServerOutOfReachChecksThePassphraseOffline() {
        val phone = Phone()
        phone.logIn("alice", "Alice@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
        Phone.vault.stop(0)

        // The app started again: the passphrase, the main list finds "The server can't be reached", OK goes on offline.
        phone.restart()
        phone.passphrase("Secret@123")
        assertTrue(phone.waitFor(40) { phone.find("The server can't be reached. Continue in offline mode?") != null })
        phone.tapDialog(android.R.id.button1)

        // Offline (the app asks itself, or when started once more): a wrong passphrase is refused with the attempts left, the right one opens the main screen.
        if (!phone.waitFor(10) { phone.activity is LoginActivity && phone.view<View>(R.id.passphraseField)?.isShown == true }) phone.restart()
        phone.passphrase("Wrong@999")
        assertTrue(phone.waitFor(5) { phone.view<TextInputLayout>(R.id.passphraseLayout)?.error?.toString() == "Wrong passphrase. 4 attempts left." })
        phone.passphrase("Secret@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
    }
}
