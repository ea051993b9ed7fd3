/*
 * Backgrounds a logged-in admin session briefly, opens ShortcutActivity with the smart_login
 * destination, and checks that after the passphrase alone the app returns to MainActivity with the
 * swift-login settings item shown.
 */
package com.calvodex.pam360.ui.shortcut

import android.content.Intent
import android.view.View
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part A: an app shortcut (here: smart login, the settings) asks for the passphrase, then opens its section. */
class ShortcutActivityTest : PhoneTest() {
    @Test
    fun aShortcutOpensItsSectionAfterThePassphrase() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        phone.waitFor(20) { phone.activity is MainActivity }
        phone.home()
        // After this short wait the test expects no password step after the passphrase, unlike the
        // longer wait in AdvancedSearchShortcutTest.
        phone.later(5)

        phone.open(Intent().setClassName(phone.activity, ShortcutActivity::class.java.name).putExtra("shortcut_destination", "smart_login"))
        phone.waitFor { phone.activity is LoginActivity && phone.view<View>(R.id.passphraseField)?.isShown == true }
        phone.type(R.id.passphraseField, "Secret@123")
        phone.tap(R.id.proceedButton)

        assertTrue(phone.waitFor { phone.activity is MainActivity && phone.view<View>(R.id.swiftLoginItem)?.isShown == true })
    }
}
