/*
 * Drives the personal account flow from start to finish: it unlocks the personal section, opens
 * the Mail account's details, taps edit, replaces the username and saves. It then expects the new
 * username to be shown. Each step waits on what the step before it puts on screen, so the steps
 * cannot be reordered.
 */
package app.accounts.detail

import android.view.View
import android.widget.EditText
import app.passphrase.openPersonal
import app.passphrase.shows
import app.passphrase.unlockPersonal
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

class PersonalAccountEditTest : PhoneTest() {
    @Test
    fun editFromTheDetailsChangesTheAccount() {
        val phone = Phone()
        phone.openPersonal()
        phone.unlockPersonal()
        phone.tapText("Web Accounts")
        phone.waitFor(15) { phone.shows("Mail") }
        phone.tapText("Mail")
        phone.waitFor(15) { phone.shows("admin@mail.example") }
        // The details show in a dialog, so the edit button is looked up in the latest dialog, not
        // in the activity's views.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.editBtn)!!.performClick()
        phone.waitFor(15) { phone.activity.window.decorView.findViewWithTag<View>("USERNAME") != null }
        // The tagged USERNAME view may be a container, so this searches it depth-first and returns
        // its first EditText, or null if it has none.
        fun field(v: View): EditText? = v as? EditText ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(g.getChildAt(it)) } }
        field(phone.activity.window.decorView.findViewWithTag<View>("USERNAME"))!!.setText("boss@mail.example")
        phone.tap(R.id.doneBtn)
        assertTrue(phone.waitFor(20) { phone.shows("boss@mail.example") })
    }
}
