package app.accounts.detail

import android.view.View
import android.widget.TextView
import app.passphrase.openPersonal
import app.passphrase.shows
import app.passphrase.unlockPersonal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

class PersonalAccountDetailsTest : PhoneTest() {
    @Test
    fun theDetailsShowTheStoredValues() {
        val phone = Phone()
        phone.openPersonal()
        phone.unlockPersonal()
        phone.tapText("Web Accounts")
        phone.waitFor(15) { phone.shows("Mail") }
        var row = phone.find("Mail")!!
        while (!row.isClickable && row.parent is View) row = row.parent as View
        row.performClick()
        assertTrue(phone.waitFor(15) { phone.shows("admin@mail.example") && phone.shows("https://mail.example") })

        // A second tap on the account, its details open, opens no second details sheet over the first.
        row.performClick()
        phone.waitFor(3) { false }
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing && has(it.window!!.decorView, "admin@mail.example") })

        // Closed, the details open again on the next tap (the closed sheet's cleared deletion result ends nothing).
        ShadowDialog.getShownDialogs().last { it.isShowing }.dismiss()
        phone.waitFor(3) { false }
        row.performClick()
        assertTrue(phone.waitFor(15) { phone.shows("admin@mail.example") })
    }

    private fun has(view: View, text: String): Boolean = view is TextView && view.text.toString() == text ||
        (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).any { has(g.getChildAt(it), text) } } == true
}
