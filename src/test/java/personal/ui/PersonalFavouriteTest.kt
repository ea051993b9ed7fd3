/*
 * Opens the personal Web Accounts category and taps the favourite control that findViewById
 * returns first. The test then waits until that same FavouriteView reports favourite as true; the
 * earlier wait for Mail is not asserted.
 */
package personal.ui

import app.passphrase.openPersonal
import app.passphrase.shows
import app.passphrase.unlockPersonal
import com.calvodex.pam360.feature.common.view.FavouriteView
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

class PersonalFavouriteTest : PhoneTest() {
    @Test
    fun aFavouriteShowsAsSuch() {
        val phone = Phone()
        phone.openPersonal()
        phone.unlockPersonal()
        phone.tapText("Web Accounts")
        phone.waitFor(15) { phone.shows("Mail") }
        phone.tap(R.id.favourite)
        assertTrue(phone.waitFor(15) { phone.view<FavouriteView>(R.id.favourite)?.favourite == true })
    }
}
