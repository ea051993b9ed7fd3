package app.login2

import android.view.View
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part B's Duo second factor: the login shows Duo's page (the stand-in server's); approving there sends back the code that opens the main screen. */
class DuoWebAuthTest : PhoneTest() {
    @Test
    fun approvingOnDuosPageLogsIn() {
        val phone = Phone()
        phone.logIn("grace", "Grace@123")
        assertTrue(phone.waitFor(20) { phone.view<View>(R.id.duoWebView)?.isShown == true })
        phone.web("answer=deny")
        assertTrue(!phone.waitFor(3) { phone.activity is MainActivity })
        phone.web("answer=approve")
        assertTrue(phone.waitFor(30) { phone.activity is MainActivity })
    }
}
