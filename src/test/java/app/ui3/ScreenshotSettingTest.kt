/*
 * Checks the screenshot setting. The main window starts with FLAG_SECURE set. Toggling the switch
 * in Settings, leaving for Resources and reopening Settings must show the switch checked, read
 * back from the saved setting. A dialog created afterwards, the keep-alive sheet, must not carry
 * FLAG_SECURE.
 */
package app.ui3

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import com.google.android.material.materialswitch.MaterialSwitch
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part J's settings: allowing screenshots is kept, shown again in the settings, and the app's new windows are no longer secure. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp") // the launcher's screen, where the sheet shows Settings
class ScreenshotSettingTest : PhoneTest() {
    @Test
    fun allowingScreenshotsIsKeptAndTakesEffect() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity && phone.view<View>(R.id.menuButton)?.isShown == true })
        // A nonzero masked value means the window is secure before the setting is touched.
        assertTrue(phone.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        assertTrue(phone.openSettings())
        switchOf(phone.view(R.id.screenshotItem)!!)!!.performClick()
        phone.tap(R.id.menuButton)
        phone.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.navigationView) != null }
        phone.tapText("Resources")
        // The row being gone proves Settings was left, so reopening it rebuilds the row from the
        // stored value.
        assertTrue(phone.waitFor { phone.view<View>(R.id.screenshotItem) == null })
        assertTrue(phone.openSettings())
        assertTrue(phone.waitFor { switchOf(phone.view(R.id.screenshotItem)!!)?.isChecked == true })
        phone.tap(R.id.keepAliveItem)
        // "8 hours" showing proves the keep-alive sheet is open, so the latest dialog is the one
        // created after the change.
        assertTrue(phone.waitFor { phone.find("8 hours") != null })
        assertFalse(ShadowDialog.getLatestDialog().window!!.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
    }

    /**
     * Depth-first: the first MaterialSwitch in child order, or null if the row holds none.
     */
    private fun switchOf(view: View): MaterialSwitch? = view as? MaterialSwitch
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { switchOf(g.getChildAt(it)) } }
}
