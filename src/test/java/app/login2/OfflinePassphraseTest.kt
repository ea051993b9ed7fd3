package app.login2

import android.view.View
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
    }

    @Test
    fun theServerOutOfReachChecksThePassphraseOffline() {
        val first = Phone()
        first.logIn("alice", "Alice@123")
        assertTrue(first.waitFor(20) { first.activity is MainActivity })
        first.home()
        Phone.vault.stop(0)

        // The app started again: the passphrase, then "The server can't be reached", OK goes on offline.
        val second = Phone()
        second.passphrase("Secret@123")
        assertTrue(second.waitFor(30) { second.find("The server can't be reached. Continue in offline mode?") != null })
        second.tapDialog(android.R.id.button1)
        assertTrue(second.waitFor(20) { second.activity is MainActivity })
        second.home()

        // Started once more, offline: a wrong passphrase is refused with the attempts left, the right one opens the main screen.
        val third = Phone()
        third.passphrase("Wrong@999")
        assertTrue(third.waitFor(5) { third.view<TextInputLayout>(R.id.passphraseLayout)?.error?.toString() == "Wrong passphrase. 4 attempts left." })
        third.passphrase("Secret@123")
        assertTrue(third.waitFor(20) { third.activity is MainActivity })
    }
}
