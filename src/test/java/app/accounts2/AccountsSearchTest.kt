package app.accounts2

import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import phone.Phone
import phone.PhoneTest

/** Part C: a resource's accounts open from the main screen, and the search keeps the matching one; leaving it lists them all again. */
@Config(qualifiers = "w480dp-h1600dp")
class AccountsSearchTest : PhoneTest() {
    @Test
    fun searchingDeplKeepsTheDeployAccount() {
        val phone = Phone()
        assertTrue(phone.openAccounts("web-prod-01"))
        assertTrue(phone.waitFor { phone.find("root") != null && phone.find("deploy") != null && phone.find("All 2 accounts shown") != null })

        phone.tap(R.id.searchIcon)
        phone.type(R.id.searchField, "depl")
        assertTrue(phone.waitFor { phone.find("root") == null && phone.find("deploy") != null })

        // Leaving the search (back, or the field emptied) lists all the accounts again.
        phone.back()
        assertTrue(phone.waitFor { phone.find("root") != null && phone.find("deploy") != null })
        phone.tap(R.id.searchIcon)
        phone.type(R.id.searchField, "depl")
        assertTrue(phone.waitFor { phone.find("root") == null && phone.find("deploy") != null })
        phone.type(R.id.searchField, "")
        assertTrue(phone.waitFor { phone.find("root") != null && phone.find("deploy") != null })
    }
}
