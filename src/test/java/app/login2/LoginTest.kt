/*
 * Covers two login paths. Right credentials go straight to the main screen. A wrong password
 * brings up the error dialog, after which only the password is retyped on the same form and
 * accepted.
 */
package app.login2

import com.calvodex.pam360.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part B's login against the stand-in server, from the start. */
class LoginTest : PhoneTest() {
    @Test
    fun theRightPasswordOpensTheMainScreen() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")

        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
    }

    @Test
    fun aWrongPasswordIsRefusedAndTheRightOneAccepted() {
        val phone = Phone()
        phone.logIn("alice", "Wrong@123")
        // Reads the message only while the latest dialog is showing, so a dismissed or missing
        // dialog gives null.
        val message = { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            ?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString() }

        assertTrue(phone.waitFor(20) { message() == "Invalid username or password" })
        phone.tapDialog(android.R.id.button2)
        // The condition is never true, so this is a plain two-second wait for the dialog to close
        // before the form is checked.
        phone.waitFor(2) { false }
        assertTrue(phone.view<android.view.View>(com.calvodex.pmp.R.id.loginButton)!!.isShown)
        phone.type(com.calvodex.pmp.R.id.passwordLayout, "Alice@123")
        phone.tap(com.calvodex.pmp.R.id.loginButton)
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
    }
}
