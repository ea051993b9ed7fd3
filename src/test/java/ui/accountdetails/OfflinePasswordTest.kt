/*
 * Makes the Linux SSH passwords filter offline and turns offline mode on from the navigation
 * sheet. It then reveals root's password on web-prod-01 under All my passwords, which writes an
 * audit entry to the device database, read through the resource DAO. Finally it turns offline mode
 * off and sends the app away, expecting the passphrase to be asked again. After the dialog's
 * negative choice, the login form must show and the stored audit list must be empty.
 */
package ui.accountdetails

import android.view.View
import android.widget.TextView
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import app.di.AppComponent
import app.di.BaseApplication
import com.calvodex.pam360.core.database.AppDatabase
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part G: with offline mode on, an account's password is revealed from what was made offline; its audit goes up later. */
class OfflinePasswordTest : PhoneTest() {
    @Test
    fun offlineThePasswordComesFromTheDevice() {
        val phone = Phone()
        assertTrue(phone.makeOffline("Linux SSH passwords"))
        phone.tap(R.id.menuButton)
        phone.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.offlineModeToggler) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.offlineModeToggler)!!.performClick()
        // The three-second wait lets a prompt appear; if one is showing, it is dismissed before
        // the filters are tapped.
        phone.waitFor(3) { false }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
        phone.tap(R.id.filtersTextView)
        phone.waitFor { phone.find("All my passwords") != null }
        phone.tapText("All my passwords")
        phone.waitFor { phone.find("web-prod-01") != null }
        phone.tapText("web-prod-01")
        phone.waitFor { phone.find("root") != null }
        phone.tapText("root")
        phone.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.passwordToggleButton)?.isShown == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.passwordToggleButton)!!.performClick()
        assertTrue(phone.waitFor { phone.find("R00t!pass") is TextView })

        // The audit of that view is kept on the device, and goes up (AuditSyncWorker) when the login screen comes again.
        val dao = ((RuntimeEnvironment.getApplication() as BaseApplication).c() as AppComponent).appDatabase.get().let { (it as AppDatabase).getResourceDao() }
        // The reveal is not sent right away; it is waited for as a stored audit row.
        assertTrue(phone.waitFor { runBlocking { dao.loadAuditFromDb() }.isNotEmpty() })
        // Two back presses are expected to return to MainActivity, which the next wait checks.
        phone.back()
        phone.back()
        phone.waitFor { phone.activity is MainActivity }
        phone.tap(R.id.menuButton)
        phone.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.offlineModeToggler) != null }
        // The same toggler, clicked again, turns offline mode off.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.offlineModeToggler)!!.performClick()
        phone.waitFor(3) { false }
        // home, then 3700 seconds of the main looper's delayed work, then open again.
        phone.away(3700)
        phone.waitFor { phone.view<View>(R.id.passphraseField)?.isShown == true }
        phone.type(R.id.passphraseField, "Secret@123")
        phone.tap(R.id.proceedButton)
        phone.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // button2 is the dialog's negative button.
        phone.tapDialog(android.R.id.button2)
        assertTrue(phone.waitFor(20) { phone.view<View>(R.id.userNameLayout)?.isShown == true && runBlocking { dao.loadAuditFromDb() }.isEmpty() })
    }
}
