package com.calvodex.pam360.view

import android.view.View
import android.widget.TextView
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part G's offline mode: with the navigation sheet's toggle on, the resource list comes from what was made offline. */
class OfflineModeTest : PhoneTest() {
    private fun Phone.shows(text: String): Boolean {
        fun find(v: View): Boolean = (v is TextView && v.isShown && v.text.toString() == text) ||
            (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).any { find(g.getChildAt(it)) } } == true
        return find(activity.window.decorView)
    }

    @Test
    fun offlineListsShowTheDownloadedResourcesOnly() {
        val phone = Phone()
        assertTrue(phone.makeOffline("Linux SSH passwords"))

        phone.tap(R.id.menuButton)
        phone.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.offlineModeToggler) != null }
        val toggler = ShadowDialog.getLatestDialog().findViewById<OfflineToggleView>(R.id.offlineModeToggler)!!
        toggler.performClick()
        phone.waitFor(3) { false }
        // The toggle takes its offline look: its icon's tint gives the offline state another colour than the online one.
        assertTrue(toggler.offlineEnabled && toggler.iconTint!!.getColorForState(toggler.drawableState, 0) != toggler.iconTint!!.defaultColor)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
        phone.tap(R.id.filtersTextView)
        phone.waitFor { phone.find("All my passwords") != null }
        phone.tapText("All my passwords")

        val noData = phone.activity.getString(R.string.no_data_available)
        assertTrue(phone.waitFor { phone.shows("web-prod-01") && !phone.shows("dc-01") && !phone.shows(noData) })
        // Nothing of this filter was made offline: its list is the empty view, not a blank screen.
        phone.tap(R.id.filtersTextView)
        phone.waitFor { phone.find("Windows RDP passwords") != null }
        phone.tapText("Windows RDP passwords")
        assertTrue(phone.waitFor { phone.shows(noData) && !phone.shows("web-prod-01") })
    }
}
