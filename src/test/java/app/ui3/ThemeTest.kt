package app.ui3

import android.content.res.Configuration
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part J's settings: the dark theme chosen in the settings turns the app to night mode, and the recreated screen reads the kept choice back into its row. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp") // the launcher's screen, where the sheet shows Settings
class ThemeTest : PhoneTest() {
    @Test
    fun theDarkThemeIsKeptAndShown() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity } && phone.openSettings())
        phone.tap(R.id.uiModeItem)
        assertTrue(phone.waitFor { phone.tapText("Dark") })
        assertTrue(phone.waitFor { phone.activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES })
        // The sheet gone, "Dark" shows only in the theme row (read from the settings by the recreated screen).
        assertTrue(phone.waitFor { ShadowDialog.getShownDialogs().none { it.isShowing } && phone.find("Dark") != null })
        // "System default" chosen, the sheet marks it when it opens again.
        phone.tap(R.id.uiModeItem)
        assertTrue(phone.waitFor { phone.tapText("System default") })
        assertTrue(phone.waitFor { ShadowDialog.getShownDialogs().none { it.isShowing } && phone.find("Dark") == null })
        phone.tap(R.id.uiModeItem)
        assertTrue(phone.waitFor { phone.find("System default")?.isSelected == true })
    }
}
