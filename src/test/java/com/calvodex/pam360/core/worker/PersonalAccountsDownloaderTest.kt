/*
 * Opens and unlocks the personal section, makes "Web Accounts" offline, and returns to the main
 * screen. It then turns on offline mode and reopens the personal section. It expects only that
 * category, without "Bank Accounts", and expects its account "Mail" still to open. Fixed waits
 * separate these steps because nothing shown marks the end of the download.
 */
package com.calvodex.pam360.core.worker

import android.view.View
import app.passphrase.openPersonal
import app.passphrase.shows
import app.passphrase.unlockPersonal
import com.calvodex.pam360.feature.personal.PersonalActivity
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part F/G: a personal category made offline is listed, with its accounts, in offline mode. */
class PersonalAccountsDownloaderTest : PhoneTest() {
    @Test
    fun aCategoryMadeOfflineIsReadOffline() {
        val phone = Phone()
        phone.openPersonal()
        phone.unlockPersonal()
        // A dialog that may show after the unlock is closed so that the category list can be
        // tapped.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
        phone.tapText("Web Accounts")
        // The wait ends once the category's account "Mail" and the make-offline button are both
        // shown.
        phone.waitFor(15) { phone.shows("Mail") && phone.view<View>(R.id.makeOfflineBtn)?.isShown == true }
        phone.tap(R.id.makeOfflineBtn)
        // Nothing is checked during this ten-second wait. It only gives the download time to
        // finish before the screens are left.
        phone.waitFor(10) { false }
        // Two backs leave the category and then the personal screen.
        phone.back()
        phone.back()
        phone.waitFor { phone.activity is MainActivity }
        phone.tap(R.id.menuButton)
        phone.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.offlineModeToggler) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.offlineModeToggler)!!.performClick()
        // Any dialog shown after the switch is given three seconds to appear and is then dismissed
        // before the menu is opened again.
        phone.waitFor(3) { false }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
        phone.tap(R.id.menuButton)
        phone.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.navPersonal) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.navPersonal)!!.performClick()
        // "Bank Accounts" must be missing, which shows the list is read from the offline copy and
        // not from the server.
        assertTrue(phone.waitFor(15) { phone.activity is PersonalActivity && phone.shows("Web Accounts") && !phone.shows("Bank Accounts") })
        phone.tapText("Web Accounts")
        assertTrue(phone.waitFor(15) { phone.shows("Mail") })
    }
}
