package com.calvodex.pam360.ui

import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Launcher
import phone.Phone
import phone.PhoneKeyStore
import phone.PhoneTest

/** Part A: the first start after an upgrade from an older version shows what's new since that version. */
class WhatsNewTest : PhoneTest() {
    @Test
    fun anUpgradeShowsWhatsNew() {
        PhoneKeyStore.install()
        Launcher.upgradedFrom("4.0.0")
        val phone = Phone()
        phone.logIn("alice", "Alice@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity && ShadowDialog.getLatestDialog()?.isShowing == true })

        val keepAlive = phone.activity.getString(R.string.whats_new_keep_alive)
        assertTrue(phone.find(keepAlive) != null || phone.find(keepAlive + "\n" + phone.activity.getString(R.string.whats_new_content)) != null)
    }
}
