package app.resource.ui

import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import phone.Phone
import phone.PhoneTest

/** Part C: the resource list's Windows RDP filter narrows the server's resources to the Windows one. */
@Config(qualifiers = "w480dp-h1600dp")
class ResourceFilterTest : PhoneTest() {
    @Test
    fun theWindowsFilterLeavesTheDomainController() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity && phone.find("web-prod-01") != null })
        // The whole list is in (one page): the footer's spinner gives way to the count of the rows shown.
        assertTrue(phone.waitFor { phone.find("All 4 resources shown") != null })

        phone.tap(R.id.filtersTextView)
        assertTrue(phone.waitFor { phone.find("Windows RDP passwords") != null })
        phone.tapText("Windows RDP passwords")

        assertTrue(phone.waitFor { phone.find("web-prod-01") == null && phone.find("dc-01") != null })
        assertNull(phone.find("intranet"))
    }
}
