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
}
