/*
 * Captures standard output during login, because the mailed code is printed there. It then types
 * 000000 and expects the invalid code dialog, after which the captured code logs in.
 */
package app.login2

import android.view.View
import android.widget.TextView
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** Part B's e-mail code second factor: a wrong code is refused, the mailed one (the stand-in prints it) lets the user in. */
class SecondFactorTest : PhoneTest() {
    @Test
    fun aWrongCodeIsRefusedAndTheMailedOneAccepted() {
        val mail = ByteArrayOutputStream()
        val out = System.out
        // Output is redirected before Phone is built, and the finally block restores it even if
        // login throws. The true flag makes the stream flush on every println.
        System.setOut(PrintStream(mail, true))
        val phone = Phone()
        try {
            phone.logIn("carol", "Carol@123")
            phone.waitFor(20) { phone.view<View>(R.id.secondFactorLayout)?.isShown == true }
        } finally { System.setOut(out) }
        // last() takes the newest printed code if more than one was sent, and the group captures
        // its six digits.
        val code = Regex("code for carol: (\\d{6})").findAll(mail.toString()).last().groupValues[1]

        phone.type(R.id.secondFactorLayout, "000000")
        phone.tap(R.id.secondFactorConfirmButton)
        assertTrue(phone.waitFor(20) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            ?.findViewById<TextView>(android.R.id.message)?.text?.toString() == "Invalid second factor code" })
        phone.tapDialog(android.R.id.button1)
        phone.type(R.id.secondFactorLayout, code)
        phone.tap(R.id.secondFactorConfirmButton)
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
    }
}
