package app.resourcegroups

import android.view.View
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.resourceGroups.ResourceGroupsActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part C: the group tree drills down from a top group to a sub-group's resources, and back steps up again; a top group's row lists its own resources. */
@Config(qualifiers = "w480dp-h1600dp")
class ResourceGroupsTest : PhoneTest() {
    @Test
    fun theTreeDrillsDownToAGroupsResources() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
        phone.tap(R.id.menuButton)
        assertTrue(phone.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.navResourceGroups) != null })
        phone.tapDialog(R.id.navResourceGroups)
        assertTrue(phone.waitFor { phone.find("Servers") != null && phone.find("Web") != null })

        var row = phone.find("Servers")!!
        while (row.findViewById<View>(R.id.subGroupNavBtn) == null) row = row.parent as View
        row.findViewById<View>(R.id.subGroupNavBtn)!!.performClick()
        assertTrue(phone.waitFor { phone.activity is ResourceGroupsActivity && phone.find("Linux servers") != null })

        phone.tapText("Linux servers")
        assertTrue(phone.waitFor { phone.find("web-prod-01") != null && phone.find("dc-01") == null })

        // The first back returns to the sub-groups, the second leaves the tree for the main screen.
        phone.back()
        assertTrue(phone.waitFor { phone.find("Linux servers") != null })
        phone.back()
        assertTrue(phone.waitFor { phone.activity is MainActivity })

        // A top group's row (not its arrow) lists that group's own resources.
        assertTrue(phone.waitFor { phone.find("Web") != null })
        phone.tapText("Web")
        assertTrue(phone.waitFor { phone.activity is ResourceGroupsActivity && phone.find("intranet") != null && phone.find("web-prod-01") == null })
    }
}
