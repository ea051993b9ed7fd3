/*
 * Starts with a server that reports build 11900, goes through passphrase and server setup, and
 * confirms the save. It expects the not-supported prompt, with the username field never shown.
 */
package app.login3

import android.view.View
import android.widget.TextView
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part B's server setup: a server whose build is below 12000 (the stand-in started with vault.build 11900) is refused. */
class ServerBuildTest : PhoneTest() {
    @Test
    fun anOldServerIsRefused() {
        // Set before Phone() is built, so the server that starts with it reports this build.
        System.setProperty("vault.build", "11900")
        val phone = Phone()
        phone.type(R.id.passphraseField, "Secret@123")
        phone.type(R.id.reEnterPassphraseField, "Secret@123")
        phone.tap(R.id.proceedButton)
        assertTrue(phone.waitFor { phone.view<View>(R.id.serverNameLayout)?.isShown == true })
        phone.type(R.id.serverNameLayout, Phone.serverUrl)
        phone.tap(R.id.saveButton)
        assertTrue(phone.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        phone.tapDialog(android.R.id.button1)
        assertTrue(phone.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)
            ?.text?.toString() == phone.activity.getString(R.string.mobile_support_not_available_prompt) })
        // A missing view and a hidden one both pass; the check is only that the login form was not
        // reached.
        assertTrue(phone.view<View>(R.id.userNameLayout)?.isShown != true)
    }
}
