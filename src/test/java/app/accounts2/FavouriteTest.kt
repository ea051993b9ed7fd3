/*
 * Stars the account on the intranet resource, returns to the main list and picks the Favourite
 * passwords filter. It expects intranet to be listed and web-prod-01, which was not starred, to be
 * absent.
 */
package app.accounts2

import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import phone.Phone
import phone.PhoneTest

/** Part C: starring an account puts its resource under the Favourite filter. */
@Config(qualifiers = "w480dp-h1600dp")
class FavouriteTest : PhoneTest() {
    @Test
    fun aStarredAccountShowsUnderFavourite() {
        val phone = Phone()
        assertTrue(phone.openAccounts("intranet"))
        assertTrue(phone.waitFor { phone.find("editor") != null })

        phone.tap(R.id.favourite)
        // The condition is never true, so this is a fixed three-second wait that lets the star
        // change settle before the screen is left.
        phone.waitFor(3) { false }
        phone.back()
        assertTrue(phone.waitFor { phone.activity is MainActivity })
        phone.tap(R.id.filtersTextView)
        assertTrue(phone.waitFor { phone.find("Favourite passwords") != null })
        phone.tapText("Favourite passwords")

        assertTrue(phone.waitFor { phone.find("intranet") != null && phone.find("web-prod-01") == null })
    }
}
