package com.calvodex.pam360.ui.widgets

import androidx.work.WorkManager
import com.calvodex.pam360.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import phone.HomeScreen
import phone.Phone
import phone.PhoneTest

/**
 * Part E's home-screen widget: placing it schedules, besides its first fetch, its hourly refresh (the
 * phone's WorkManager holds the refresh as periodic work under the worker's name). Its own class: WorkManager
 * lives as long as the test class's process.
 */
class AccessRequestWidgetRefreshTest : PhoneTest() {
    @Test
    fun placingTheWidgetSchedulesItsHourlyRefresh() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
        phone.home()
        phone.later(5)

        HomeScreen.place(AccessRequestWidgetReceiver::class.java.name)
        phone.later(5)

        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
            .getWorkInfosForUniqueWork(AccessRequestWidgetWorker::class.java.simpleName).get()
        assertTrue(work.toString(), work.any { it.periodicityInfo != null && !it.state.isFinished })
    }
}
