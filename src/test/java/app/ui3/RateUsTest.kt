/*
 * Two tests share the rateUs helper. It sets the PlayServices shadow's flag, logs in, opens
 * Settings and returns the rate-us row. With services present, clicking the row must start a VIEW
 * intent for the store page; without them, the row must not be shown.
 */
package app.ui3

import android.content.Intent
import android.view.View
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import phone.Phone
import phone.PhoneTest
import phone.PlayServices

/** Part K's rate us: offered only where Play services are, it opens the app's page in the store. */
@Config(qualifiers = "w360dp-h780dp", shadows = [PlayServices::class])
class RateUsTest : PhoneTest() {
    private fun rateUs(playServices: Boolean): View {
        // The flag is set before the Phone is created, so every check the app makes from its start
        // sees this value.
        PlayServices.installed = playServices
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity } && phone.openSettings())
        return phone.view<View>(R.id.rateUsItem)!!
    }

    @Test
    fun rateUsOpensTheStorePage() {
        val row = rateUs(true)
        assertTrue(row.isShown)
        row.performClick()
        // peekNextStartedActivity reads the intent that the click started without consuming it.
        val store = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.calvodex.pmp", store.dataString)
    }

    /**
     * The !! in rateUs means the row still exists without Play services; only its visibility
     * differs.
     */
    @Test
    fun withoutPlayServicesNoRateUs() = assertFalse(rateUs(false).isShown)
}
