/*
 * Checks that clearing offline data empties the stored offline resources. The test makes "Linux
 * SSH passwords" offline, then reads the password count straight from the app's own DAO and org
 * id. It waits for that count to be positive, so the final zero proves the clear removed rows
 * rather than none ever being saved. It then confirms "Clear offline data" in Settings and waits
 * for the count to reach zero.
 */
package app.ui3

import android.view.View
import app.di.AppComponent
import app.di.BaseApplication
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pmp.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part G's clear cache: the settings' "Clear offline data" empties what was made offline. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp") // the launcher's screen, where the sheet shows Settings
class ClearCacheTest : PhoneTest() {
    @Test
    fun clearingTheCacheEmptiesTheOfflineResources() {
        val phone = Phone()
        assertTrue(phone.makeOffline("Linux SSH passwords"))
        // Going through the application's AppComponent makes the test read the same database and
        // org id the app writes to.
        val component = (RuntimeEnvironment.getApplication() as BaseApplication).c() as AppComponent
        val orgId = (component.organizationPreferences.get() as OrganizationPreferences).orgId
        val dao = (component.appDatabase.get() as AppDatabase).getResourceDao()
        // runBlocking lets the polling lambda call the DAO synchronously, and the offline save is
        // given up to 20 of waitFor's units to land.
        assertTrue(phone.waitFor(20) { runBlocking { dao.allMyPasswordCount(orgId) } > 0 })

        phone.tap(R.id.menuButton)
        phone.waitFor { phone.find("Settings") != null }
        phone.tapText("Settings")
        phone.waitFor { phone.view<View>(R.id.clearCacheItem)?.isShown == true }
        phone.tap(R.id.clearCacheItem)
        phone.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The positive button of the confirmation dialog starts the clear.
        phone.tapDialog(android.R.id.button1)
        assertTrue(phone.waitFor(10) { runBlocking { dao.allMyPasswordCount(orgId) } == 0 })
    }
}
