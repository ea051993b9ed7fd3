/*
 * Chooses a 30-second clipboard clear time in the settings, then goes through the menu to
 * Resources, the "All my passwords" filter, web-prod-01 and its root account, and copies the
 * password. The test checks that the clipboard first holds "R00t!pass" and later holds something
 * else. The order matters: the setting is made before the copy, so the clear time applies to it.
 */
package com.calvodex.pam360.core.worker

import android.content.ClipboardManager
import android.view.View
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part J: with "30 seconds" chosen in the settings, a copied password leaves the clipboard after that time. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp") // the launcher's screen, where the sheet shows the menu
class ClearClipboardTest : PhoneTest() {
    @Test
    fun aCopiedPasswordIsClearedAfterTheChosenTime() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity })
        // The main screen's security prompt: its OK opens the settings.
        assertTrue(phone.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } != null })
        phone.tapDialog(android.R.id.button1)
        assertTrue(phone.waitFor { phone.view<View>(R.id.clipboardItem) != null })
        phone.tap(R.id.clipboardItem)
        assertTrue(phone.waitFor { phone.tapText("30 seconds") })
        phone.tap(R.id.menuButton)
        phone.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.navigationView) != null }
        phone.tapText("Resources")
        assertTrue(phone.waitFor { phone.view<View>(R.id.filtersTextView)?.isShown == true })
        phone.tap(R.id.filtersTextView)
        // The filter is switched to "All my passwords" so that web-prod-01 is listed.
        phone.waitFor { phone.find("All my passwords") != null }
        phone.tapText("All my passwords")
        assertTrue(phone.waitFor { phone.tapText("web-prod-01") })
        assertTrue(phone.waitFor { phone.tapText("root") })
        assertTrue(phone.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.copyButton)?.isShown == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.copyButton)!!.performClick()
        val clipboard = phone.activity.getSystemService(ClipboardManager::class.java)!!
        // The lambda reads the clipboard again on every poll, so it sees the clip change when it
        // is cleared.
        val clip = { clipboard.primaryClip?.getItemAt(0)?.text?.toString() }
        assertTrue(phone.waitFor { clip() == "R00t!pass" })
        // Allowing 45 seconds leaves room beyond the 30 chosen. A different text or an empty
        // clipboard (null) both pass.
        assertTrue(phone.waitFor(45) { clip() != "R00t!pass" })
    }
}
