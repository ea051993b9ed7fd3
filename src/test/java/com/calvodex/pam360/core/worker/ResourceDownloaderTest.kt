package com.calvodex.pam360.core.worker

import app.di.AppComponent
import app.di.BaseApplication
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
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
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity && phone.view<android.view.View>(R.id.filtersTextView)?.isShown == true })
        phone.waitFor(3) { false }
        org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
        phone.tap(R.id.filtersTextView)
        phone.waitFor(3) { false }
        phone.tapText("Linux SSH passwords")
        assertTrue(phone.waitFor(10) { phone.view<android.view.View>(R.id.makeOfflineBtn)?.isShown == true })
        phone.tap(R.id.makeOfflineBtn)

        val component = (RuntimeEnvironment.getApplication() as BaseApplication).c() as AppComponent
        val orgId = (component.organizationPreferences.get() as OrganizationPreferences).orgId
        val dao = (component.appDatabase.get() as AppDatabase).getResourceDao()
        assertTrue(phone.waitFor(20) {
            runBlocking { dao.resourceListForAllMyPassword(orgId, 10, 0) }.any { it.resourceName == "web-prod-01" } &&
                runBlocking { dao.getAccountsCount(runBlocking { dao.resourceListForAllMyPassword(orgId, 10, 0) }.first().resourceId) } == 2
        })
    }
}
