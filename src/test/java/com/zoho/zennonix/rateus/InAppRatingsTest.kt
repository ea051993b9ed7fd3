package com.zoho.zennonix.rateus

import android.view.View
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import phone.Phone
import phone.PhoneTest
import phone.PlayServices
import phone.PlayStore

/** Part K's in-app review: the server's criterion (the main screen shown twice) met, the store's review card opens, not before. */
@Config(qualifiers = "w360dp-h780dp", shadows = [PlayServices::class, PlayStore::class])
class InAppRatingsTest : PhoneTest() {
    @Test
    fun theReviewShowsAfterTheUseTheCriteriaAskFor() {
        PlayServices.installed = true
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity })
        phone.waitFor(5) { false }
        assertEquals(0, PlayStore.cardsShown)
        phone.away(1) // back after a moment: the passphrase asked again, then the main screen
        assertTrue(phone.waitFor(10) { phone.view<View>(R.id.passphraseField)?.isShown == true })
        phone.type(R.id.passphraseField, "Secret@123")
        phone.tap(R.id.proceedButton)
        assertTrue(phone.waitFor(20) { PlayStore.cardsShown == 1 })
    }
}
