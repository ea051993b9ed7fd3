package app.tasks

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.calvodex.pam360.feature.personal.PersonalActivity
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part D's personal search tab: after the personal passphrase, a keyword finds the user's personal account. */
class PersonalSearchTest : PhoneTest() {
    /** The shown search field (the pager keeps the other tab's page too). */
    private fun shownField(view: View): EditText? = when {
        !view.isShown -> null
        view is EditText && view.id == R.id.searchField -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shownField(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun aKeywordFindsAPersonalAccount() {
        val phone = Phone()
        assertTrue(phone.openFromMenu(R.id.navAdvancedSearch))
        assertTrue(phone.waitFor { phone.find("PERSONAL") != null })
        phone.tapText("PERSONAL")
        assertTrue(phone.waitFor(20) { phone.activity is PersonalActivity && phone.view<View>(R.id.passphraseField)?.isShown == true })
        phone.type(R.id.passphraseField, "Personal@admin")
        phone.tap(R.id.confirmBtn)
        // The passphrase screen finishes and gives way to the search.
        phone.waitFor(20) { phone.activity is MainActivity || phone.activity.isFinishing }
        if (phone.activity.isFinishing) phone.back()
        assertTrue(phone.activity is MainActivity)
        phone.tapText("ENTERPRISE")
        phone.tapText("PERSONAL")
        assertTrue(phone.waitFor(20) { shownField(phone.activity.window.decorView)?.hint?.contains("Web Accounts") == true })

        shownField(phone.activity.window.decorView)!!.setText("mail")
        assertTrue(phone.waitFor(20) { phone.find("Mail") != null })
        // A second keyword that finds nothing leaves none of the first search's rows.
        shownField(phone.activity.window.decorView)!!.setText("bank")
        assertTrue(phone.waitFor(20) { phone.find("Mail") == null })
    }
}
