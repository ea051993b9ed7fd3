/*
 * Unlocks the personal passwords, opens the Web Accounts category and expects the account Mail to
 * be listed. The search field stays hidden until the search icon is tapped. Searching "zzz" hides
 * Mail, and a lowercase "mail" must bring it back.
 */
package personal.ui

import app.passphrase.openPersonal
import app.passphrase.shows
import app.passphrase.unlockPersonal
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

class PersonalAccountsTest : PhoneTest() {
    @Test
    fun aCategoryListsItsAccountsAndASearchFindsOne() {
        val phone = Phone()
        phone.openPersonal()
        phone.unlockPersonal()
        phone.tapText("Web Accounts")
        assertTrue(phone.waitFor(15) { phone.shows("Mail") })
        assertTrue(phone.view<android.view.View>(R.id.searchField)?.isShown != true) // shown only after Search
        phone.tap(R.id.searchIcon)
        phone.type(R.id.searchField, "zzz")
        assertTrue(phone.waitFor(15) { !phone.shows("Mail") })
        phone.type(R.id.searchField, "mail")
        assertTrue(phone.waitFor(15) { phone.shows("Mail") })
    }
}
