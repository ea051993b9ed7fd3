package events

import android.view.View
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest
import server.SdkBackend

/**
 * Part K's usage analytics: the SDK's EngagementManager keeps the app's events, stores them when the app has been in
 * the background for a moment (the session ends) and sends them when it comes back; they reach the SDK backend only
 * while the settings share statistics.
 */
class UsageAnalyticsTest : PhoneTest() {
    @Test
    fun eventsAreSentOnlyWhileStatisticsAreShared() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity && ShadowDialog.getLatestDialog()?.isShowing == true })
        phone.tapDialog(android.R.id.button1) // the security prompt's OK opens the settings
        val statistics = { phone.view<View>(R.id.statisticsItem)?.let { switchIn(it) } }
        assertTrue(phone.waitFor { statistics()?.isChecked == true }) // shared by default
        statistics()!!.performClick() // off
        phone.waitFor(3) { false }
        val received = { synchronized(SdkBackend.engagements) { SdkBackend.engagements.toList() } }
        val before = received().size
        open(phone, R.id.navAdvancedSearch)
        back(phone) // the session's end stores the engagements kept; the next one's start sends them
        phone.waitFor(5) { false }
        assertEquals(before, received().size)

        open(phone, R.id.navSettings)
        assertTrue(phone.waitFor { statistics() != null })
        phone.waitFor(1) { false }
        assertFalse(statistics()!!.isChecked)
        statistics()!!.performClick() // on
        open(phone, R.id.navAdvancedSearch)
        back(phone)
        assertTrue(phone.waitFor { received().drop(before).any { it.has("events") } })
    }

    /** The app in the background for a moment, then again (its passphrase asked). */
    private fun back(phone: Phone) {
        phone.away(1)
        assertTrue(phone.waitFor(10) { phone.view<View>(R.id.passphraseField)?.isShown == true })
        phone.type(R.id.passphraseField, "Secret@123")
        phone.tap(R.id.proceedButton)
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
    }

    private fun switchIn(view: View): MaterialSwitch? = view as? MaterialSwitch
        ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { switchIn(g.getChildAt(it)) } }

    private fun open(phone: Phone, item: Int) {
        phone.tap(R.id.menuButton)
        phone.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.navigationView) != null }
        ShadowDialog.getLatestDialog().findViewById<NavigationView>(R.id.navigationView)!!.menu.performIdentifierAction(item, 0)
        phone.waitFor(2) { false }
    }
}
