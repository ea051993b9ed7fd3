package app.splash

import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Launcher
import phone.Phone
import phone.PhoneTest

/** Part B: a rooted phone upgraded from the old app gets the root warning after the passphrase, and its button closes the app. */
class SplashChecksTest : PhoneTest() {
    @Test
    fun aRootedPhoneUpgradedFromTheOldAppSeesTheRootWarning() {
        Launcher.upgradedFromOldApp()
        Launcher.rooted()
        val phone = Phone()
        phone.type(R.id.passphraseField, "Secret@123")
        phone.type(R.id.reEnterPassphraseField, "Secret@123")
        phone.tap(R.id.proceedButton)
        assertTrue(phone.waitFor(20) { phone.find(phone.activity.getString(R.string.root_detected_dialog_title)) != null })
        phone.tapDialog(android.R.id.button1)
        assertTrue(phone.waitFor { phone.activity.isFinishing })
    }
}
