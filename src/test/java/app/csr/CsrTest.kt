package app.csr

import certificates.ui.openKeySection
import certificates.ui.shownText
import certificates.ui.tapRow
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part H: the CSR list shows the server's CSRs, its search filters them, and a CSR opens its detail. */
class CsrTest : PhoneTest() {
    @Test
    fun theListShowsTheServersCsrsAndOneOpensItsDetail() {
        val phone = Phone()
        assertTrue(phone.openKeySection(R.id.navCsr))
        assertTrue(phone.waitFor(10) { phone.shownText("api.example") != null })

        // The search keeps only the CSRs whose domain matches.
        phone.tap(R.id.searchIcon)
        phone.type(R.id.searchField, "vpn")
        assertTrue(phone.waitFor(10) { phone.shownText("api.example") == null })
        phone.type(R.id.searchField, "API")
        assertTrue(phone.waitFor(10) { phone.shownText("api.example") != null })

        phone.tapRow("api.example")
        assertTrue(phone.waitFor(10) { phone.shownText("PKCS12") != null && phone.shownText("admin@calvo.example") != null })
    }
}
