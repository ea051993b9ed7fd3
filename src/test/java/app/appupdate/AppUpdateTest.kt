package app.appupdate

import android.content.Intent
import com.calvodex.pam360.ui.MainActivity
import com.zoho.zennonix.appupdates.AppUpdateModuleImpl
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config
import phone.Phone
import phone.PhoneTest
import phone.PlayServices
import phone.PlayStore

/** Part K's in-app update: the SDK backend offers a newer version, the main screen shows the update alert (the update
 *  goes to the Play Store, so the phone has Google Play); Later and Ignore keep it away when the main screen opens again.
 *  One test a class: each class is a new process, as the SDK's modules keep their preferences for the process. */
@Config(qualifiers = "w360dp-h780dp", shadows = [PlayServices::class, PlayStore::class])
abstract class UpdateAlertTest : PhoneTest() {
    protected lateinit var phone: Phone

    @Before
    fun alertShown() {
        System.setProperty("sdk.updateVersion", "2.0") // the version the SDK backend's stand-in offers
        PlayServices.installed = true
        phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity })
        assertTrue(phone.waitFor { phone.find("Version 2.0 is available") != null && phone.find("Update") != null })
    }

    /** The main screen opens again and its update observer has had the backend's answer. */
    protected fun alertAgain(): Boolean {
        phone.open(Intent(phone.activity, MainActivity::class.java))
        assertTrue(phone.waitFor { !AppUpdateModuleImpl.a().hasObservers() })
        return phone.waitFor(3) { phone.find("Version 2.0 is available") != null }
    }
}

class AppUpdateTest : UpdateAlertTest() {

    @Test
    fun laterWaitsItsReminderDays() {
        assertTrue(phone.tapText("Later"))
        assertTrue(phone.waitFor { phone.find("Version 2.0 is available") == null })
        assertFalse(alertAgain())
    }
}

class AppUpdateIgnoreTest : UpdateAlertTest() {
    @Test
    fun ignoreKeepsTheVersionQuiet() {
        assertTrue(phone.tapText("Ignore"))
        assertTrue(phone.waitFor { phone.find("Version 2.0 is available") == null })
        assertFalse(alertAgain())
    }
}
