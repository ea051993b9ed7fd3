package com.calvodex.pam360.ui.exception

import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import phone.Phone
import phone.PhoneTest

/** Part A: after the server ends an idle session (its timeout set to 8 s), the app's next call (a password reveal) opens the exception screen, which logs out. */
@Config(qualifiers = "w480dp-h1600dp")
class SessionEndedTest : PhoneTest() {
    @Test
    fun aSessionTheServerEndedOpensTheExceptionScreen() {
        System.setProperty("vault.idleSeconds", "8") // the server's session timeout
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity && phone.find("web-prod-01") != null })

        phone.tapText("web-prod-01")
        assertTrue(phone.waitFor { phone.find("root") != null })
        phone.tapText("root")
        assertTrue(phone.waitFor { phone.find("********") != null })

        Thread.sleep(9000)
        phone.tapDialog(R.id.passwordToggleButton)

        assertTrue(phone.waitFor { phone.activity is ExceptionActivity })
        assertTrue(phone.find(phone.activity.getString(R.string.exception_activity_session_terminate_message_prompt)) != null)
        assertTrue(phone.view<android.view.View>(R.id.primaryActionBtn)!!.isShown)
    }
}
