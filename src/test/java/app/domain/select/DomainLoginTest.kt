/*
 * Logs in with credentials that the server refuses as a local user, then dismisses the refusal and
 * opens the domain chooser from the login title. It picks CORP and logs in again, expecting the
 * main screen. The LoginFragment is found through the activity's fragment manager, because the
 * title is a view inside its binding.
 */
package app.domain.select

import android.view.View
import android.widget.TextView
import app.login2.LoginFragment
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part B's AD login: the user picks the domain CORP in the domain chooser and logs in. */
class DomainLoginTest : PhoneTest() {
    @Test
    fun aDomainUserLogsInThroughTheChosenDomain() {
        val phone = Phone()
        phone.logIn("dave", "Dave@123")
        // Refused as a local user; the domain title offers the server's domains.
        phone.waitFor(20) { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button2) != null }
        // button2 is the dialog's negative button; pressing it closes the refusal and leaves the
        // login form in place.
        phone.tapDialog(android.R.id.button2)
        val fragment = (phone.activity as LoginActivity).supportFragmentManager.fragments.first { it is LoginFragment } as LoginFragment
        fragment.binding.userLoginView.titleText.performClick()
        assertTrue(phone.waitFor(5) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.domainList)?.isShown == true })
        // Only the rows the RecyclerView has laid out are its children, so CORP must be among
        // them, or first throws.
        val list = ShadowDialog.getLatestDialog().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.domainList)!!
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.domainText)!!.text.toString() == "CORP" }.performClick()
        phone.waitFor(2) { false }
        phone.tap(R.id.loginButton)

        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
    }
}
