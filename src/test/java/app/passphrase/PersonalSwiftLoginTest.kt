package app.passphrase

import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import fingerprint.enterPin
import fingerprint.pinDialog
import phone.Phone
import phone.PhoneTest

/** Personal swift login: the PIN offered after the personal passphrase opens the categories on the passphrase screen. */
class PersonalSwiftLoginTest : PhoneTest() {
    @Test
    fun aPinSetAfterThePersonalPassphraseOpensTheCategories() {
        val phone = Phone()
        phone.openPersonal()
        assertTrue(phone.unlockPersonal())
        // The offer to use swift login for Personal: OK, then the PIN.
        assertTrue(phone.waitFor { phone.shows(phone.activity.getString(R.string.personal_swift_login_enable_prompt)) })
        phone.tapDialog(android.R.id.button1)
        assertTrue(phone.waitFor { phone.tapText("PIN") })
        assertTrue(phone.waitFor { pinDialog() != null })
        enterPin(phone, "1234")
        enterPin(phone, "1234")
        phone.later(2)
        assertTrue(phone.waitFor { phone.shows("Web Accounts") && pinDialog() == null })
        // Locked, Personal is left; opened again, its passphrase screen asks for the PIN, which opens the categories.
        phone.tap(R.id.lockIcon)
        assertTrue(phone.waitFor { phone.activity is MainActivity })
        phone.enterPersonal()
        // The screen asks once its avatar's animation has run, on the phone's clock.
        assertTrue(phone.waitFor(20) { phone.later(1); pinDialog() != null && !phone.shows("Web Accounts") })
        enterPin(phone, "1234")
        phone.later(2)
        assertTrue(phone.waitFor(15) { phone.shows("Web Accounts") })
    }
}
