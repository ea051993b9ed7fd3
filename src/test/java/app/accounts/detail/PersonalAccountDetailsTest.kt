package app.accounts.detail

import app.passphrase.openPersonal
import app.passphrase.shows
import app.passphrase.unlockPersonal
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

class PersonalAccountDetailsTest : PhoneTest() {
    @Test
    fun theDetailsShowTheStoredValues() {
        val phone = Phone()
        phone.openPersonal()
        phone.unlockPersonal()
        phone.tapText("Web Accounts")
        phone.waitFor(15) { phone.shows("Mail") }
        phone.tapText("Mail")
        assertTrue(phone.waitFor(15) { phone.shows("admin@mail.example") && phone.shows("https://mail.example") })
    }
}
