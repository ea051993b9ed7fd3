package app.appupdate

import com.calvodex.pam360.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part K's in-app update: the SDK backend offers a newer version, the main screen shows the update alert, Later closes it. */
class AppUpdateTest : PhoneTest() {
    @Test
    fun anAvailableUpdateShowsItsAlert() {
        System.setProperty("sdk.updateVersion", "2.0") // the version the SDK backend's stand-in offers
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity })
        assertTrue(phone.waitFor { phone.find("Version 2.0 is available") != null && phone.find("Update") != null })
        assertTrue(phone.tapText("Later"))
        assertTrue(phone.waitFor { phone.find("Version 2.0 is available") == null })
    }
}
