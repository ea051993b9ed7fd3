/*
 * Logs in, follows the main screen's security prompt into the settings, picks "8 hours" as the
 * keep-alive time and checks that the keep-alive row then shows it. The texts helper gathers every
 * TextView's text under a view, so the check holds whichever child of the row shows the chosen
 * value.
 */
package app.ui3

import android.view.View
import android.widget.TextView
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part J's settings: a keep-alive choice made in the settings screen is kept and shown. */
class SettingsTest : PhoneTest() {
    @Test
    fun aKeepAliveChoiceIsKept() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity })
        // The main screen's security prompt: its OK opens the settings.
        assertTrue(phone.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<android.widget.TextView>(android.R.id.message)
            ?.text?.toString() == phone.activity.getString(R.string.enhance_security_dialog_message) })
        phone.tapDialog(android.R.id.button1)
        assertTrue(phone.waitFor { phone.view<View>(R.id.keepAliveItem) != null })
        phone.tap(R.id.keepAliveItem)
        // tapText sits inside waitFor, so the tap is retried until the choice list shows "8 hours"
        // and the tap succeeds.
        assertTrue(phone.waitFor { phone.tapText("8 hours") })
        assertTrue(phone.waitFor { texts(phone.view(R.id.keepAliveItem)!!).contains("8 hours") })
    }

    /**
     * Walks the tree depth-first: a TextView gives its one text, a ViewGroup gives its children's
     * texts in order, and any other view gives an empty list.
     */
    private fun texts(view: View): List<String> = if (view is TextView) listOf(view.text.toString())
        else (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()
}
