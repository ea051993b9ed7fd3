package app.accounts2

import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.accounts.AccountsActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import phone.Phone
import phone.PhoneTest

/** Part C: a resource's accounts open from the main screen, and the search keeps the matching one. */
@Config(qualifiers = "w480dp-h1600dp")
class AccountsSearchTest : PhoneTest() {
    @Test
    fun searchingDeplKeepsTheDeployAccount() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity && phone.find("web-prod-01") != null })

        phone.tapText("web-prod-01")
        assertTrue(phone.waitFor { phone.activity is AccountsActivity && phone.find("root") != null && phone.find("deploy") != null })

        phone.tap(R.id.searchIcon)
        phone.type(R.id.searchField, "depl")
        assertTrue(phone.waitFor { phone.find("root") == null && phone.find("deploy") != null })
    }
}
