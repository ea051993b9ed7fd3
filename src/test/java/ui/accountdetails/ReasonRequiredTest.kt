/*
 * Drives one Phone through opening the web-prod-01 accounts and revealing the deploy password
 * twice. The first time the reason is left empty and the password must not appear; the second time
 * a reason is typed and the password must appear.
 */
package ui.accountdetails

import android.widget.EditText
import com.calvodex.pmp.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part C: an account that requires a reason refuses an empty one and gives the password for a typed one. */
@Config(qualifiers = "w480dp-h1600dp")
class ReasonRequiredTest : PhoneTest() {
    @Test
    fun anEmptyReasonIsRefusedATypedOneAccepted() {
        val phone = Phone()
        assertTrue(phone.openAccounts("web-prod-01"))
        assertTrue(phone.waitFor { phone.find("deploy") != null })
        phone.tapText("deploy")
        // The masked value confirms the account's details are on screen before the password toggle
        // is tapped.
        assertTrue(phone.waitFor { phone.find("********") != null })

        phone.tapDialog(R.id.passwordToggleButton)
        assertTrue(phone.waitFor { ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.primaryInput)?.isShown == true })
        phone.tapDialog(R.id.positiveActionButton)
        // The condition never holds, so this always runs out its whole timeout of 2. That gives a
        // refusal time to settle before the password is checked absent.
        phone.waitFor(2) { false }
        assertNull(phone.find("Depl0y#key"))

        // The reason goes into the latest dialog's primary input, and the same positive button is
        // tapped again.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.primaryInput)!!.setText("deploying a hotfix")
        phone.tapDialog(R.id.positiveActionButton)
        assertTrue(phone.waitFor { phone.find("Depl0y#key") != null })
    }
}
