package app.prefs

import com.calvodex.pam360.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part K's remote config: a parameter the SDK backend holds reaches the caller of fetchParam. */
class RemoteConfigTest : PhoneTest() {
    @Test
    fun aParameterFromTheBackendReachesItsCaller() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity })
        var value: String? = null
        RemoteConfigManager.fetchParam("Support_Mail") { value = (it as RemoteConfigParam?)?.defaultValue }
        assertTrue(phone.waitFor { value == "support@vault.example" })
    }
}
