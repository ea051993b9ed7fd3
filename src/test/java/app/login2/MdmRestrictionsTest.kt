/*
 * Supplies server settings as app restrictions, as a device policy would, through Robolectric's
 * RestrictionsManager shadow, then sets the app passphrase to reach the server screen. With a name
 * and a port given, the server field holds the full server URL, and confirming the save leads on
 * to the username field.
 */
package app.login2

import android.content.RestrictionsManager
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.calvodex.pmp.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import phone.Phone
import phone.PhoneTest

/** Part B's server setup from MDM: the restrictions a device admin sets fill in the server screen, which then leads to the login. */
class MdmRestrictionsTest : PhoneTest() {
    @Test
    fun theServerFromMdmIsFilledIn() {
        val phone = Phone()
        // The restrictions are set before the passphrase is entered, so they are already there
        // when the server screen comes up.
        shadowOf(phone.activity.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(Bundle().apply {
            putString("serverNameFromMDM", "127.0.0.1")
            // The port is taken from the server URL after its last colon, so the name and port
            // together must rebuild that URL exactly for the equality check below.
            putString("serverPortFromMDM", Phone.serverUrl.substringAfterLast(':'))
        })
        phone.type(R.id.passphraseField, "Secret@123")
        phone.type(R.id.reEnterPassphraseField, "Secret@123")
        phone.tap(R.id.proceedButton)
        assertTrue(phone.waitFor { phone.view<View>(R.id.serverNameLayout)?.isShown == true })
        assertEquals(Phone.serverUrl, phone.view<TextInputLayout>(R.id.serverNameLayout)!!.editText!!.text.toString())
        phone.tap(R.id.saveButton)
        assertTrue(phone.waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true })
        phone.tapDialog(android.R.id.button1)
        assertTrue(phone.waitFor { phone.view<View>(R.id.userNameLayout)?.isShown == true })
    }

    @Test
    fun aServerNameWithAnInvalidPortLeavesTheServerScreenToFillIn() {
        val phone = Phone()
        shadowOf(phone.activity.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(Bundle().apply {
            // 99999 is above 65535, the largest TCP port, so this name cannot fill in a usable
            // server, and the test only expects the server screen to be left showing.
            putString("serverNameFromMDM", "127.0.0.1:99999")
        })
        phone.type(R.id.passphraseField, "Secret@123")
        phone.type(R.id.reEnterPassphraseField, "Secret@123")
        phone.tap(R.id.proceedButton)
        assertTrue(phone.waitFor { phone.view<View>(R.id.serverNameLayout)?.isShown == true })
    }
}
