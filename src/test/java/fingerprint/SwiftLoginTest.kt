package fingerprint

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import com.zoho.authentication.activities.AuthenticationActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** The shown PIN dialog of swift login. */
fun pinDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.password) != null }

/** Types [pin] into the PIN dialog and confirms it. */
fun enterPin(phone: Phone, pin: String) {
    pinDialog()!!.findViewById<EditText>(R.id.password)!!.setText(pin)
    phone.tapDialog(R.id.second_dialog_button)
    phone.waitFor(1) { false }
}

/** After the login, the main screen's security prompt opens the settings, where [mode] is chosen for swift login. */
fun chooseSwiftLogin(phone: Phone, mode: String) {
    phone.logIn("admin", "Admin@123")
    assertTrue(phone.waitFor(40) { phone.activity is MainActivity })
    // The main screen's security prompt: its OK opens the settings.
    assertTrue(phone.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
    phone.tapDialog(android.R.id.button1)
    assertTrue(phone.waitFor { phone.view<View>(R.id.swiftLoginItem) != null })
    phone.tap(R.id.swiftLoginItem)
    assertTrue(phone.waitFor { phone.tapText(mode) })
}

/** Part B's PIN swift login: a PIN set in the settings unlocks the app after time away, the phone turned or not; a wrong PIN is refused. */
class SwiftLoginTest : PhoneTest() {
    @Test
    fun aPinSetInTheSettingsUnlocksTheApp() {
        val phone = Phone()
        chooseSwiftLogin(phone, "PIN")
        assertTrue(phone.waitFor { phone.activity is AuthenticationActivity && pinDialog() != null })
        enterPin(phone, "1234")
        enterPin(phone, "1234")
        phone.later(2)
        assertTrue(phone.waitFor { phone.activity is MainActivity && texts(phone.view(R.id.swiftLoginItem)!!).contains("PIN") })

        phone.away(60)
        assertTrue(phone.waitFor { phone.activity is AuthenticationActivity && pinDialog() != null })
        // The phone turned while the PIN is asked: the screen stays, with one PIN dialog.
        phone.rotate()
        assertTrue(phone.waitFor { phone.activity is AuthenticationActivity && !phone.activity.isFinishing &&
            ShadowDialog.getShownDialogs().count { it.isShowing && it.findViewById<View>(R.id.password) != null } == 1 })
        enterPin(phone, "9999")
        assertTrue(phone.waitFor { pinDialog()!!.findViewById<TextView>(R.id.pin_error_text)!!.text == phone.activity.getString(R.string.error_login_pin_incorrect_message) })
        phone.later(2)
        enterPin(phone, "1234")
        phone.later(2)
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
    }

    private fun texts(view: View): List<String> = if (view is TextView) listOf(view.text.toString())
        else (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()
}
