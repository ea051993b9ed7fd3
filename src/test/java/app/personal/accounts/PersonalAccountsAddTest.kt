/*
 * Drives the personal vault's add-account flow through the UI. It unlocks the personal section,
 * opens Web Accounts and starts the add form. Saving without the account name must show the
 * mandatory message. Saving with the name and a TOTP secret typed by hand must list the account,
 * and its sheet's TOTP row must reveal a matching code. Each waitFor holds back the next tap until
 * the screen it needs is up, so the steps only work in this order.
 */
package app.personal.accounts

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.passphrase.openPersonal
import app.passphrase.shows
import app.passphrase.unlockPersonal
import app.ui.input.FormTextField
import com.calvodex.pam360.feature.totp.TotpConfigurationActivity
import com.calvodex.pam360.feature.totp.showTotp
import com.calvodex.pam360.feature.totp.totpCodes
import com.calvodex.pam360.feature.totp.totpValue
import com.calvodex.pmp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

class PersonalAccountsAddTest : PhoneTest() {
    private fun Phone.typeField(name: String, text: String) {
        // Depth-first search: a view that is an EditText is returned, a group returns the first
        // EditText among its children in child order, and any other leaf gives null.
        fun field(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(g.getChildAt(it)) } }
        // If no view carries the tag, or it holds no EditText, the !! fails the test here, before
        // anything is typed.
        field(activity.window.decorView.findViewWithTag<View>(name))!!.setText(text)
    }

    @Test
    fun anAccountWithoutItsMandatoryNameIsRefusedAndWithItIsCreatedAndListed() {
        val phone = Phone()
        phone.openPersonal()
        phone.unlockPersonal()
        phone.tapText("Web Accounts")
        phone.waitFor(15) { phone.shows("Mail") }
        phone.tap(R.id.addFab)
        // The form opens asynchronously after the tap, so typing waits until the PASSWORD field
        // exists.
        phone.waitFor(15) { phone.activity.window.decorView.findViewWithTag<View>("PASSWORD") != null }
        phone.typeField("PASSWORD", "S3cret!x")
        // A field in email mode (as a field named "email" is) keeps the text class, so it gets a text keyboard.
        val user = phone.activity.window.decorView.findViewWithTag<FormTextField>("USERNAME").apply { emailView = true }
        // Masking keeps only the class bits, so variation flags such as an email variation don't
        // change the comparison.
        assertEquals(InputType.TYPE_CLASS_TEXT, user.inputField.inputType and InputType.TYPE_MASK_CLASS)
        phone.tap(R.id.doneBtn)
        // The account name is still empty at this point, so the done tap must be refused with the
        // mandatory-field message.
        assertTrue(phone.waitFor(5) { phone.shows(phone.activity.getString(R.string.edit_text_mandatory_message)) })
        phone.typeField("ACCOUNTNAME", "Forum")
        // A web account's form offers TOTP: a secret entered by hand is saved with the account, and its sheet's TOTP row reveals the code.
        phone.tap(R.id.totpConfigureBtn)
        assertTrue(phone.waitFor { phone.activity is TotpConfigurationActivity })
        phone.tap(R.id.button)
        assertTrue(phone.waitFor { phone.view<View>(R.id.secretET) != null })
        phone.type(R.id.secretET, "GEZDGNBVGY3TQOJQ")
        phone.tap(R.id.button)
        // The TOTP confirmation dialog must be up before its positive button is tapped.
        assertTrue(phone.waitFor { phone.find("TOTP configuration") != null })
        phone.tapDialog(android.R.id.button1)
        assertTrue(phone.waitFor { phone.shows("Configured") })
        phone.tap(R.id.doneBtn)
        // Both conditions together show that the form has closed and the list is back with the new
        // row.
        assertTrue(phone.waitFor(20) { phone.shows("Forum") && phone.view<View>(R.id.addFab)?.isShown == true })
        phone.tapText("Forum")
        // Before it is revealed, the TOTP row shows eight asterisks.
        assertTrue(phone.waitFor { phone.totpValue() == "********" })
        phone.showTotp()
        // The value is checked for membership in totpCodes' result, not for equality, and the
        // failure message carries the shown value.
        assertTrue("shown: " + phone.totpValue(), phone.waitFor { phone.totpValue() in totpCodes("GEZDGNBVGY3TQOJQ") })
    }
}
