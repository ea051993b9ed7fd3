/*
 * Makes "Linux SSH passwords" offline through the UI. It then reads the app's own Room DAO, with
 * the organization id from its preferences, until the downloaded rows appear.
 */
package com.calvodex.pam360.core.worker

import app.di.AppComponent
import app.di.BaseApplication
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import phone.Phone
import phone.PhoneTest

/** Part G's "make offline": the listed resources and their accounts are downloaded into Room. */
class ResourceDownloaderTest : PhoneTest() {
    @Test
    fun makeOfflineStoresTheListedResources() {
        val phone = Phone()
        assertTrue(phone.makeOffline("Linux SSH passwords"))

        // The organization id and the DAO are taken from the running application's component.
        val component = (RuntimeEnvironment.getApplication() as BaseApplication).c() as AppComponent
        val orgId = (component.organizationPreferences.get() as OrganizationPreferences).orgId
        val dao = (component.appDatabase.get() as AppDatabase).getResourceDao()
        assertTrue(phone.waitFor(20) {
            // The check is polled for up to 20 seconds. The first page (10 rows from offset 0)
            // must contain web-prod-01, and the first row of that page must have exactly two
            // accounts.
            runBlocking { dao.resourceListForAllMyPassword(orgId, 10, 0) }.any { it.resourceName == "web-prod-01" } &&
                runBlocking { dao.getAccountsCount(runBlocking { dao.resourceListForAllMyPassword(orgId, 10, 0) }.first().resourceId) } == 2
        })
    }
}
