package app.csr

import certificates.ui.openKeySection
import certificates.ui.shownText
import certificates.ui.tapRow
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part H: the CSR list shows the server's CSRs and a CSR opens its detail. */
class CsrTest : PhoneTest() {
    @Test
    fun theListShowsTheServersCsrsAndOneOpensItsDetail() {
        val phone = Phone()
        assertTrue(phone.openKeySection(R.id.navCsr))
        assertTrue(phone.waitFor(10) { phone.shownText("api.example") != null })

        phone.tapRow("api.example")
        assertTrue(phone.waitFor(10) { phone.shownText("PKCS12") != null && phone.shownText("admin@calvo.example") != null })
    }
}
