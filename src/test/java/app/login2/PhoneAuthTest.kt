package app.login2

import com.calvodex.pam360.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part B's phone-call second factor: after the password the app says it is calling, and the answered call opens the main screen. */
class PhoneAuthTest : PhoneTest() {
    @Test
    fun theAnsweredCallLogsIn() {
        val phone = Phone()
        phone.logIn("henry", "Henry@123")
        assertTrue(phone.waitFor(20) { phone.find("Calling henry. Answer the call to continue.") != null })
        assertTrue(phone.waitFor(30) { phone.activity is MainActivity })
    }
}
