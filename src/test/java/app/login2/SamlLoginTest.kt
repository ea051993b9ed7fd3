package app.login2

import android.view.View
import android.webkit.CookieManager
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part B's SAML login: an organization that signs in through SAML shows the server's page; signing in there opens the main screen. */
class SamlLoginTest : PhoneTest() {
    @Test
    fun theSamlPageLogsIn() {
        val phone = Phone()
        phone.type(R.id.passphraseField, "Secret@123")
        phone.type(R.id.reEnterPassphraseField, "Secret@123")
        phone.tap(R.id.proceedButton)
        assertTrue(phone.waitFor { phone.view<View>(R.id.serverNameLayout)?.isShown == true })
        phone.type(R.id.serverNameLayout, Phone.serverUrl)
        phone.type(R.id.organizationLayout, "fabrikam")
        phone.tap(R.id.saveButton)
        assertTrue(phone.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        phone.tapDialog(android.R.id.button1)
        assertTrue(phone.waitFor { phone.view<View>(R.id.samlWebView)?.isShown == true })
        // A cookie with no value part on the server's address, as a page's script may set.
        CookieManager.getInstance().setCookie(Phone.serverUrl, "consent")
        phone.web()
        phone.web("username=frank password=Wrong@1")
        assertTrue(!phone.waitFor(3) { phone.activity is MainActivity })
        phone.web("username=frank password=Frank@123")
        assertTrue(phone.waitFor(30) { phone.activity is MainActivity })
    }
}
