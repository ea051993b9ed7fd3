/*
 * Logs in, opens the organization screen from the menu, picks "northwind", and waits until the
 * main screen shows the text "nw-db". The has helper searches the whole view tree for a TextView
 * with exactly that text.
 */
package com.calvodex.pam360.feature.organization

import android.view.View
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part J's organizations: an MSP user switches organization and sees that organization's resources. */
class OrganizationTest : PhoneTest() {
    @Test
    fun switchingOrganizationShowsItsResources() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity })
        phone.tap(R.id.menuButton)
        // performClick returns true only when a click listener ran, so this poll waits for the
        // menu and opens the organization screen in one step.
        assertTrue(phone.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.profileOrganisation)?.performClick() == true })
        assertTrue(phone.waitFor { phone.activity is OrganizationActivity && phone.tapText("northwind") })
        // The app is allowed up to 40 seconds to reload the main screen for the new organization.
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity && has(phone.activity.window.decorView, "nw-db") })
    }

    /**
     * The search is depth-first and stops at the first match. Views that are neither a TextView
     * nor a ViewGroup count as no match.
     */
    private fun has(view: View, text: String): Boolean = (view as? android.widget.TextView)?.text?.toString() == text ||
        (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).any { has(g.getChildAt(it), text) } } == true
}
