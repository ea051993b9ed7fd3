/*
 * Follows a shortcut launch that needs two steps of re-entry: after the app has been at home for
 * phone.later(4000), the advanced_search shortcut first asks for the passphrase, then, past the
 * swift-login dialog, for the account password, and only then does MainActivity show the
 * advanced-search toolbar.
 */
package com.calvodex.pam360.ui.shortcut

import android.content.Intent
import android.view.View
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part D: the advanced-search shortcut, after the keep-alive has run out, opens the search once the user has logged in again. */
class AdvancedSearchShortcutTest : PhoneTest() {
    @Test
    fun theShortcutOpensTheSearchAfterReAuthentication() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        phone.waitFor(20) { phone.activity is MainActivity }
        phone.home()
        // This wait is far longer than the 5 used in ShortcutActivityTest, where the passphrase
        // alone leads straight back to MainActivity.
        phone.later(4000)

        phone.open(Intent().setClassName(phone.activity, ShortcutActivity::class.java.name).putExtra("shortcut_destination", "advanced_search"))
        assertTrue(phone.waitFor { phone.activity is LoginActivity && phone.view<View>(R.id.passphraseField)?.isShown == true })
        phone.type(R.id.passphraseField, "Secret@123")
        phone.tap(R.id.proceedButton)
        // The swift-login offer comes first: not now.
        assertTrue(phone.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        // button2 is the dialog's negative button.
        phone.tapDialog(android.R.id.button2)
        assertTrue(phone.waitFor { phone.view<View>(R.id.passwordLayout)?.isShown == true })
        phone.type(R.id.passwordLayout, "Admin@123")
        phone.tap(R.id.loginButton)

        assertTrue(phone.waitFor(20) { phone.activity is MainActivity && phone.view<View>(R.id.advancedSearchToolbarText)?.isShown == true })
    }
}
