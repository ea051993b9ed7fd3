package com.calvodex.pam360.feature.totp

import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import phone.Phone
import phone.PhoneTest

/** Part I: a TOTP entered by hand on an account (an empty secret and an out-of-range validity refused) is saved, and the sheet shows its codes. */
@Config(qualifiers = "w480dp-h1600dp")
class TotpConfigurationTest : PhoneTest() {
    @Test
    fun aSecretEnteredByHandShowsItsCodes() {
        val phone = Phone()
        assertTrue(phone.openAccountSheet("web-prod-01", "root"))
        phone.tapText("QR")
        assertTrue(phone.waitFor { phone.activity is TotpConfigurationActivity })
        phone.tap(R.id.button)
        assertTrue(phone.waitFor { phone.view<android.view.View>(R.id.secretET) != null })

        phone.tap(R.id.button)
        assertTrue(phone.waitFor { phone.find("Enter the secret key.") != null })
        phone.tapDialog(android.R.id.button1)
        // A validity too long for a number is refused like any other out of range.
        phone.type(R.id.validityET, "99999999999999999999")
        assertTrue(phone.waitFor { phone.find("Enter a validity from 1 to 360 seconds.")?.isShown == true })
        phone.type(R.id.validityET, "30")
        phone.type(R.id.secretET, "GEZDGNBVGY3TQOJQ")
        phone.tap(R.id.button)
        assertTrue(phone.waitFor { phone.find("TOTP configuration") != null })
        phone.tapDialog(android.R.id.button1)
        assertTrue(phone.waitFor { phone.find("The TOTP configuration was saved.") != null })
        phone.tapDialog(android.R.id.button1)
        assertTrue(phone.waitFor { phone.totpValue() == "********" })

        phone.showTotp()
        assertTrue("shown: " + phone.totpValue(), phone.waitFor { phone.totpValue() in totpCodes("GEZDGNBVGY3TQOJQ") })
    }
}
