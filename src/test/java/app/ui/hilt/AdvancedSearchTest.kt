package app.ui.hilt

import android.view.View
import com.calvodex.pam360.ui.accounts.AccountsActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part D's enterprise advanced search from the main screen's navigation sheet. */
class AdvancedSearchTest : PhoneTest() {
    @Test
    fun aColumnAndAKeywordListTheMatchingResources() {
        val phone = Phone()
        assertTrue(phone.openFromMenu(R.id.navAdvancedSearch))
        assertTrue(phone.waitFor { phone.view<View>(R.id.advanceSearchFilterIcon)?.isShown == true })
        phone.tap(R.id.advanceSearchFilterIcon)
        assertTrue(phone.waitFor { phone.find("Description") != null })
        assertTrue(phone.find("Retry") == null) // the columns loaded: no Retry
        phone.tapText("Description")
        phone.waitFor(2) { false }
        phone.type(R.id.searchField, "web")

        assertTrue(phone.waitFor(20) { phone.find("web-prod-01") != null })
        assertTrue(phone.find("dc-01") == null)

        // An empty keyword starts no search: the last results stay, it does not list every resource.
        phone.type(R.id.searchField, "")
        phone.waitFor(3) { phone.find("dc-01") != null }
        assertTrue(phone.find("dc-01") == null && phone.find("web-prod-01") != null)

        phone.tapText("web-prod-01")
        assertTrue(phone.waitFor { phone.activity is AccountsActivity && phone.find("deploy") != null })
        assertTrue(phone.find("root") != null && phone.find("Administrator") == null)
    }
}
