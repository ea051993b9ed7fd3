package certificates.ui

import android.view.View
import android.widget.TextView
import com.calvodex.pmp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part H: the certificate list shows the server's certificates, its search filters them (back lists them all again), and a certificate opens its detail. */
class CertsTest : PhoneTest() {
    @Test
    fun theListShowsTheServersCertificatesAndOneOpensItsDetail() {
        val phone = Phone()
        assertTrue(phone.openKeySection(R.id.navCerts))
        assertTrue(phone.waitFor(10) { phone.shownText("server.example") != null && phone.shownText("intranet.example") != null })

        // The search keeps intranet.example; leaving it (back) lists both certificates again.
        phone.tap(R.id.searchIcon)
        phone.type(R.id.searchField, "intra")
        assertTrue(phone.waitFor(10) { phone.shownText("server.example") == null && phone.shownText("intranet.example") != null })
        phone.back()
        assertTrue(phone.waitFor(10) { phone.shownText("server.example") != null && phone.shownText("intranet.example") != null })

        phone.tapRow("server.example")
        // The detail sheet shows what the server's certificate details say: CA-signed, by Calvo Labs CA.
        assertTrue(phone.waitFor(10) { phone.shownText("CA-Signed") != null && phone.shownText("Calvo Labs CA") != null })
        assertTrue(phone.shownText("Retry") == null) // it loaded: no Retry
        // Each row shows what its label says: "Authorised by" is the issuer, not the signature algorithm.
        assertEquals("Calvo Labs CA", (phone.shownText("Authorised by")?.parent as? View)?.findViewById<TextView>(R.id.fieldValue)?.text?.toString())
    }
}
