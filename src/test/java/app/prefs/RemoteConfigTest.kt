package app.prefs

import com.calvodex.pam360.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest
import server.SdkBackend

/** Part K's remote config: the main screen's start asks the SDK backend for the updates that hold it; a parameter it holds reaches the caller of fetchParam. */
class RemoteConfigTest : PhoneTest() {
    @Test
    fun aParameterFromTheBackendReachesItsCaller() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity })
        assertTrue(phone.waitFor { synchronized(SdkBackend.operations) { "updates" in SdkBackend.operations } })
        var value: String? = null
        RemoteConfigManager.fetchParam("Support_Mail") { value = (it as RemoteConfigParam?)?.defaultValue }
        assertTrue(phone.waitFor { value == "support@vault.example" })
    }
}
