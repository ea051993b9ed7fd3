package app.sshkeys

import certificates.ui.openKeySection
import certificates.ui.shownText
import certificates.ui.tapRow
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part H: the SSH key list shows the server's keys and a key opens its detail. */
class SshKeysTest : PhoneTest() {
    @Test
    fun theListShowsTheServersKeysAndOneOpensItsDetail() {
        val phone = Phone()
        assertTrue(phone.openKeySection(R.id.navSshKeys))
        assertTrue(phone.waitFor(10) { phone.shownText("deploy-key") != null })

        phone.tapRow("deploy-key")
        assertTrue(phone.waitFor(10) { phone.shownText("4096") != null && phone.shownText("RSA") != null })
    }
}
