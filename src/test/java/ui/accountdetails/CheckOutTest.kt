/*
 * Takes dc-01's helpdesk account through a full check-out cycle. Request opens a password request
 * dialog whose positive button sends it, after which the row offers Check out. Check out and Check
 * in each ask for confirmation in a dialog.
 */
package ui.accountdetails

import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import phone.Phone
import phone.PhoneTest

/** Part C: an account with exclusive check-out is requested, checked out (its password opens) and checked in again. */
@Config(qualifiers = "w480dp-h1600dp")
class CheckOutTest : PhoneTest() {
    @Test
    fun requestCheckOutAndCheckInChangeTheStatus() {
        val phone = Phone()
        assertTrue(phone.openAccounts("dc-01"))
        assertTrue(phone.waitFor { phone.find("helpdesk") != null })
        phone.tapText("helpdesk")
        assertTrue(phone.waitFor { phone.find("Request") != null })

        phone.tapText("Request")
        assertTrue(phone.waitFor { phone.find("Password request") != null })
        // Sending the request is what changes the action to Check out.
        phone.tapDialog(R.id.positiveActionButton)
        assertTrue(phone.waitFor { phone.find("Check out") != null })

        phone.tapText("Check out")
        assertTrue(phone.waitFor { phone.find("Check out this password? Others can't use it until you check it in.") != null })
        // button1 is the confirmation's positive button; only once it is tapped does the action
        // read Check in.
        phone.tapDialog(android.R.id.button1)
        assertTrue(phone.waitFor { phone.find("Check in") != null })
        // The password can be revealed only while the account is checked out.
        phone.tapDialog(R.id.passwordToggleButton)
        assertTrue(phone.waitFor { phone.find("H3lp#desk") != null })

        phone.tapText("Check in")
        assertTrue(phone.waitFor { phone.find("Check in this password now? You will need to request it again to use it.") != null })
        phone.tapDialog(android.R.id.button1)
        // Both must hold at once: Request is offered again and the revealed password is gone from
        // every shown view.
        assertTrue(phone.waitFor { phone.find("Request") != null && phone.find("H3lp#desk") == null })
    }
}
