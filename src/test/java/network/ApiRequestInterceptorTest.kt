/*
 * Checks how ApiRequestInterceptor rewrites outgoing requests. It sits first in an OkHttp chain
 * whose second interceptor records the request it receives and answers without any network. setUp
 * stores a server URL, session values and two organization names in the preferences and passes
 * them through ServerSupport. call tags a request with a Retrofit Invocation for a named API
 * method, so the interceptor can tell which method is calling. Each test then inspects the
 * recorded request.
 */
package network

import android.app.Application
import app.crypto.AeadCryptoManager
import app.network2.AccountApi
import app.network2.AuthApi
import app.server.ServerSupport
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.ServerPreferences
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import phone.PhoneKeyStore
import retrofit2.Invocation

/** Every server call goes to the stored server with the session headers, except where its API method says otherwise. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiRequestInterceptorTest {
    private lateinit var client: OkHttpClient
    /**
     * Set by the recording interceptor on every call and read back by call; it holds the request
     * as ApiRequestInterceptor passed it on.
     */
    private var sent: Request? = null

    @Before
    fun setUp() {
        // The key store is installed before any AeadCryptoManager is made, the same order Phone's
        // init uses.
        PhoneKeyStore.install()
        val context = RuntimeEnvironment.getApplication()
        val crypto = AeadCryptoManager(context)
        val server = ServerPreferences(context, crypto, Gson()).apply { serverUrl = "https://127.0.0.1:8443" }
        val login = LoginPreferences(context, crypto, Gson()).apply { authKey = "AK1"; loginSessionID = "SID1" }
        // The selected and logged-in organization names differ, so the orgName header shows which
        // one a call used: "selected" for ordinary calls, "home" for auth calls.
        val organization = OrganizationPreferences(context, crypto, Gson()).apply { orgUrlName = "selected"; loggedInOrgUrlName = "home" }
        client = OkHttpClient.Builder()
            .addInterceptor(ApiRequestInterceptor(ServerSupport(context, server, login, organization)))
            .addInterceptor { chain ->
                sent = chain.request()
                // This interceptor never calls proceed, so no connection is opened; every call
                // gets 200 with a "{}" body.
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("{}".toResponseBody()).build()
            }
            .build()
    }

    private fun call(api: Class<*>, name: String): Request {
        // Takes the first method of that name in reflection order.
        val method = api.methods.first { it.name == name }
        // The placeholder host and port must be replaced by the stored server, except for calls
        // that keep their own base URL.
        val request = Request.Builder().url("http://placeholder.invalid:80/api/json/request")
            .tag(Invocation::class.java, Invocation.of(method, List(method.parameterCount) { null })).build()
        client.newCall(request).execute().close()
        return sent!!
    }

    @Test
    fun callsGoToTheStoredServerWithTheSessionHeaders() {
        // Reflection order is not fixed, so this expects every AccountApi method to get the
        // default treatment.
        val request = call(AccountApi::class.java, AccountApi::class.java.methods.first().name)

        assertEquals("https://127.0.0.1:8443/api/json/request", request.url.toString())
        assertEquals("AK1", request.header("AUTHTOKEN"))
        assertEquals("SID1", request.header("SESSIONID"))
        assertEquals("pmpmobilenative", request.header("requestFrom"))
        assertEquals("selected", request.header("orgName"))
    }

    @Test
    fun sessionKeyMethodsDropTheSessionAndAuthCallsUseTheLoggedInOrganization() {
        val request = call(AuthApi::class.java, "verifySecondAuth")

        assertNull(request.header("AUTHTOKEN"))
        assertNull(request.header("SESSIONID"))
        assertEquals("127.0.0.1", request.url.host)
        assertEquals("home", request.header("orgName"))
    }

    @Test
    fun aBaseUrlCallKeepsItsOwnHost() {
        // fetchServerDetails keeps placeholder.invalid instead of the stored 127.0.0.1.
        assertEquals("placeholder.invalid", call(AuthApi::class.java, "fetchServerDetails").url.host)
    }
}
