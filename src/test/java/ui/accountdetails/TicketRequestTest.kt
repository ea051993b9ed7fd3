/*
 * Signs in as alice and opens the dc-01 Administrator account. It then fills the request dialog's
 * reason (primary input) and ticket ID (secondary input) and submits. The test passes once
 * "Waiting" is on screen.
 */
package ui.accountdetails

import android.widget.EditText
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Alice's password request for an account that needs a ticket ID is sent with the typed ticket and accepted. */
@Config(qualifiers = "w480dp-h1600dp")
class TicketRequestTest : PhoneTest() {
    @Test
    fun aRequestWithATicketIdWaitsForApproval() {
        val phone = Phone()
        assertTrue(phone.openAccounts("dc-01", "alice", "Alice@123"))
        assertTrue(phone.waitFor { phone.find("Administrator") != null })
        phone.tapText("Administrator")
        assertTrue(phone.waitFor { phone.find("Request") != null })

        phone.tapText("Request")
        // Waiting for the secondary input to be shown makes the test fail if this account's
        // request dialog offers no ticket-ID field.
        assertTrue(phone.waitFor { ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.secondaryInput)?.isShown == true })
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.primaryInput)!!.setText("patching the domain controller")
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.secondaryInput)!!.setText("CHG-2041")
        phone.tapDialog(R.id.positiveActionButton)
        assertTrue(phone.waitFor { phone.find("Waiting") != null })
    }
}
