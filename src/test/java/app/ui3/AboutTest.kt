package app.ui3

import android.widget.TextView
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part J's about sheet: the server's build (the stand-in serves 12430) and the app's version. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp") // the launcher's screen, where the sheet shows Settings
class AboutTest : PhoneTest() {
    @Test
    fun aboutShowsTheServerBuildAndTheAppVersion() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity } && phone.openSettings())
        phone.tap(R.id.aboutItem)
        assertTrue(phone.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.aboutVersion)?.isShown == true })
        val version = phone.activity.packageManager.getPackageInfo(phone.activity.packageName, 0).versionName
        assertEquals("Server build 12430 \u2022 Version $version", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.aboutVersion)!!.text.toString())
    }
}
