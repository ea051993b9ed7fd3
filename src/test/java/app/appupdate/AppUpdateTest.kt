package app.appupdate

import com.calvodex.pam360.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part K's in-app update: the SDK backend offers a newer version, and the main screen starts the store's update flow. */
class AppUpdateTest : PhoneTest() {
    @Test
    fun anAvailableUpdateShowsTheStoreFlow() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity })
        assertTrue(phone.waitFor { zj.l.store.isConfirmationDialogVisible })
    }
}
