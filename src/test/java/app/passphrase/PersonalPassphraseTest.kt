package app.passphrase

import android.view.View
import android.widget.TextView
import com.calvodex.pam360.feature.personal.PersonalActivity
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Whether a shown text view (in the open dialog or the activity) holds [text]. */
fun Phone.shows(text: String): Boolean {
    fun find(v: View): Boolean = v.isShown && (v is TextView && v.text.toString() == text ||
        (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).any { find(g.getChildAt(it)) } } == true)
    val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
    return dialog?.let { find(it) } == true || find(activity.window.decorView)
}

/** From the main screen, the navigation sheet's Personal item opens the personal passphrase screen. */
fun Phone.openPersonal() {
    logIn("admin", "Admin@123")
    waitFor(20) { activity is MainActivity && ShadowDialog.getLatestDialog()?.isShowing == true }
    tapDialog(android.R.id.button2)
    enterPersonal()
}

/** The main screen's navigation sheet, its Personal item; whether the personal passphrase screen shows. */
fun Phone.enterPersonal(): Boolean {
    tap(R.id.menuButton)
    waitFor { shows("Personal") }
    tapText("Personal")
    return waitFor { activity is PersonalActivity && view<View>(R.id.passphraseField)?.isShown == true }
}

/** Enters the personal passphrase and waits for the categories. */
fun Phone.unlockPersonal(): Boolean {
    type(R.id.passphraseField, "Personal@admin")
    tap(R.id.confirmBtn)
    return waitFor(15) { shows("Web Accounts") }
}

class PersonalPassphraseTest : PhoneTest() {
    @Test
    fun aWrongPassphraseIsRefusedAndTheRightOneOpensTheCategories() {
        val phone = Phone()
        phone.openPersonal()
        phone.type(R.id.passphraseField, "Wrong@1")
        phone.tap(R.id.confirmBtn)
        assertTrue(phone.waitFor(15) { phone.view<TextInputLayout>(R.id.passphraseContainer)?.error != null })
        assertTrue(!phone.shows("Web Accounts"))
        assertTrue(phone.unlockPersonal())
        assertTrue(phone.shows("Personal Passwords")) // the categories' title
        // The categories' lock icon locks Personal and leaves it; opened again, it asks for the passphrase.
        phone.tap(R.id.lockIcon)
        assertTrue(phone.waitFor { phone.activity is MainActivity })
        assertTrue(phone.enterPersonal() && !phone.shows("Web Accounts"))
    }
}
