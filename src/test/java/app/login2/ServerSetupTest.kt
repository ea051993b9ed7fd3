/*
 * Holds two independent checks of server setup. One goes through the UI and reads the server
 * field's error after an http URL is saved. The other parses a server details reply with the app's
 * own Gson setup and checks the first factor it defaults to.
 */
package app.login2

import android.view.View
import com.calvodex.pam360.core.model.FirstFactor
import com.calvodex.pam360.core.model.response.ServerDetailsResponse
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pmp.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part B's server setup: a typed URL that is not https is refused on the server screen; a server reply without FIRSFACTOR reads as LOCAL. */
class ServerSetupTest : PhoneTest() {
    @Test
    fun aNonHttpsServerUrlIsRefused() {
        val phone = Phone()
        phone.type(R.id.passphraseField, "Secret@123")
        phone.type(R.id.reEnterPassphraseField, "Secret@123")
        phone.tap(R.id.proceedButton)
        phone.waitFor { phone.view<View>(R.id.serverNameLayout)?.isShown == true }
        // Only the scheme changes, so the refusal can come only from the scheme.
        phone.type(R.id.serverNameLayout, Phone.serverUrl.replace("https:", "http:"))
        phone.tap(R.id.saveButton)
        // The condition is never true, so this is a plain three-second wait for validation to set
        // the error.
        phone.waitFor(3) { false }

        val error = phone.view<TextInputLayout>(R.id.serverNameLayout)!!.error
        assertEquals(phone.activity.getString(R.string.login_fragment_servername_scheme_error_message), error)
    }

    @Test
    fun aServerReplyWithoutTheFirstFactorReadsAsLocal() {
        val gson = GsonProvider(org.robolectric.RuntimeEnvironment.getApplication()).buildGson()
        // The reply carries a build number and the local-auth flag but no first factor field, so
        // LOCAL must come from the default.
        val reply = gson.fromJson("""{"BUILDNUMBER":"12430","ISLOCALAUTHENABLED":true}""", ServerDetailsResponse::class.java)
        assertEquals(FirstFactor.LOCAL, reply.firstFactor)
    }
}
