package session

import android.view.View
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part B's logout from the main screen's settings: back to the start with the app's data cleared (a new passphrase is asked). */
class LogoutTest : PhoneTest() {
    @Test
    fun logoutFromTheSettingsReturnsToTheStart() {
        val phone = Phone()
        phone.logIn("alice", "Alice@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
        phone.waitFor(3) { false }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
        phone.tap(R.id.menuButton)
        phone.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.navigationView) != null }
        ShadowDialog.getLatestDialog().findViewById<NavigationView>(R.id.navigationView)!!.menu.performIdentifierAction(R.id.navSettings, 0)
        // The settings screen's logout row (an id of the settings layout).
        val logoutItem = phone.activity.resources.getIdentifier("logoutItem", "id", phone.activity.packageName)
        assertTrue(phone.waitFor { phone.view<View>(logoutItem)?.isShown == true })
        phone.tap(logoutItem)
        phone.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        phone.tapDialog(android.R.id.button1)

        assertTrue(phone.waitFor(20) { phone.activity is LoginActivity && phone.view<View>(R.id.reEnterPassphraseField)?.isShown == true })
    }
}
