package app.personal.accounts

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.passphrase.openPersonal
import app.passphrase.shows
import app.passphrase.unlockPersonal
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

class PersonalAccountsAddTest : PhoneTest() {
    private fun Phone.typeField(name: String, text: String) {
        fun field(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(g.getChildAt(it)) } }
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
        phone.waitFor(15) { phone.activity.window.decorView.findViewWithTag<View>("PASSWORD") != null }
        phone.typeField("PASSWORD", "S3cret!x")
        phone.tap(R.id.doneBtn)
        assertTrue(phone.waitFor(5) { phone.shows(phone.activity.getString(R.string.edit_text_mandatory_message)) })
        phone.typeField("ACCOUNTNAME", "Forum")
        phone.tap(R.id.doneBtn)
        assertTrue(phone.waitFor(20) { phone.shows("Forum") && phone.view<View>(R.id.addFab)?.isShown == true })
    }
}
