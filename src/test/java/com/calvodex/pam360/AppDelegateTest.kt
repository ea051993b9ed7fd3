package com.calvodex.pam360

import android.view.View
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part A: AppDelegate asks for the passphrase again when the app comes back after the keep-alive time (one hour). */
class AppDelegateTest : PhoneTest() {
    @Test
    fun comingBackAfterTheKeepAliveAsksForThePassphrase() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        phone.waitFor(20) { phone.activity is MainActivity }

        phone.home()
        phone.later(3601)
        phone.open()

        assertTrue(phone.waitFor { phone.activity is LoginActivity && phone.view<View>(R.id.passphraseField)?.isShown == true })
    }
}
