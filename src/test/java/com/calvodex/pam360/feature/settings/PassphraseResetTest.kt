/*
 * Changes the passphrase from the settings, locks the app, and checks that the login screen
 * rejects the old passphrase and accepts the new one. The steps depend on each other: the change
 * must be confirmed and the main screen shown again before "Lock app" is tapped.
 */
package com.calvodex.pam360.feature.settings

import android.view.View
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part J's settings: "Change passphrase" sets a new one; "Lock app" then asks for it, refusing the old one. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp") // the launcher's screen, where the sheet shows Settings
class PassphraseResetTest : PhoneTest() {
    @Test
    fun theNewPassphraseOpensTheLockedAppAndTheOldIsRefused() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity } && phone.openSettings())
        phone.tap(R.id.passphraseResetItem)
        assertTrue(phone.waitFor { phone.activity is SettingsActivity && phone.view<View>(R.id.currentPassphraseField) != null })
        // Secret@123 is the passphrase the app holds before the change. Newer@456 is typed twice,
        // once as the new passphrase and once to confirm it.
        phone.type(R.id.currentPassphraseField, "Secret@123")
        phone.type(R.id.passphraseField, "Newer@456")
        phone.type(R.id.reEnterPassphraseField, "Newer@456")
        phone.tap(R.id.proceedButton)
        assertTrue(phone.waitFor { phone.find("OK") != null }) // swift login is turned off
        // The positive button closes the dialog and returns to the main screen.
        phone.tapDialog(android.R.id.button1)
        assertTrue(phone.waitFor { phone.activity is MainActivity && phone.view<View>(R.id.lockItem)?.isShown == true })

        phone.tap(R.id.lockItem)
        assertTrue(phone.waitFor { phone.activity is LoginActivity && phone.view<View>(R.id.passphraseField)?.isShown == true })
        // The old passphrase must be refused. The refusal shows as an error on the passphrase
        // layout, and the login screen stays open.
        phone.type(R.id.passphraseField, "Secret@123")
        phone.tap(R.id.proceedButton)
        assertTrue(phone.waitFor { phone.view<TextInputLayout>(R.id.passphraseLayout)?.error != null })
        // Typing replaces the rejected text, and the new passphrase opens the main screen.
        phone.type(R.id.passphraseField, "Newer@456")
        phone.tap(R.id.proceedButton)
        assertTrue(phone.waitFor { phone.activity is MainActivity })
    }
}
