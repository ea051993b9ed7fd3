package app.login2

import android.view.View
import android.widget.TextView
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** Part B's SMS code: "Resend code" waits out the code's countdown, then a new code is sent (the stand-in prints it), the countdown starts again, and the new code lets the user in. */
class ResendOtpTest : PhoneTest() {
    @Test
    fun theResentCodeLogsIn() {
        val sms = ByteArrayOutputStream()
        val out = System.out
        System.setOut(PrintStream(sms, true))
        val phone = Phone()
        val resend = { phone.view<TextView>(R.id.resendOTPTextView)!! }
        try {
            phone.logIn("ivy", "Ivy@123")
            assertTrue(phone.waitFor(20) { phone.view<View>(R.id.secondFactorLayout)?.isShown == true })
            assertTrue(resend().text.startsWith("Resend code in ") && !resend().isEnabled)
            phone.later(121)
            assertTrue(phone.waitFor { resend().text == "Resend code" && resend().isEnabled })
            resend().performClick()
            assertTrue(phone.waitFor(20) { Regex("code for ivy: (\\d{6})").findAll(sms.toString()).count() == 2 })
            assertTrue(resend().text.startsWith("Resend code in ") && !resend().isEnabled)
        } finally { System.setOut(out) }
        phone.type(R.id.secondFactorLayout, Regex("code for ivy: (\\d{6})").findAll(sms.toString()).last().groupValues[1])
        phone.tap(R.id.secondFactorConfirmButton)
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
    }
}
