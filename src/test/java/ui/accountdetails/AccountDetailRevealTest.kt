/*
 * As admin, opens web-prod-01's accounts and taps root to open its sheet, where the password is
 * masked with asterisks. Tapping the sheet's toggle must then show the password the server holds.
 */
package ui.accountdetails

import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import phone.Phone
import phone.PhoneTest

/** Part C: the account sheet reveals the account's password as the server holds it. */
@Config(qualifiers = "w480dp-h1600dp")
class AccountDetailRevealTest : PhoneTest() {
    @Test
    fun revealShowsRootsPassword() {
        val phone = Phone()
        assertTrue(phone.openAccounts("web-prod-01"))
        assertTrue(phone.waitFor { phone.find("root") != null })

        phone.tapText("root")
        assertTrue(phone.waitFor { phone.find("********") != null })
        // tapDialog picks the shown toggle of the latest open dialog.
        phone.tapDialog(R.id.passwordToggleButton)

        assertTrue(phone.waitFor { phone.find("R00t!pass") != null })
    }
}
