package com.calvodex.pam360.ui.widgets

import android.view.View
import androidx.work.WorkManager
import app.passwordrequest.aliceRequests
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import phone.HomeScreen
import phone.Phone
import phone.PhoneTest

/**
 * Part E's home-screen widget: placed by the phone's home screen (which also schedules its hourly refresh), its worker fetches the approver's pending
 * requests and it shows their count; a tap opens the requests (the access_request shortcut) after the passphrase.
 */
class AccessRequestWidgetTest : PhoneTest() {
    @Test
    fun theWidgetShowsThePendingCountAndOpensTheRequests() {
        aliceRequests("2" to "Administrator")
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
        phone.home()
        phone.later(5)

        HomeScreen.place(AccessRequestWidgetReceiver::class.java.name)
        // The widget's session composes on the phone's clock.
        assertTrue(phone.waitFor(60) { phone.later(1); HomeScreen.find("1") != null })
        // Besides that first fetch, placing it scheduled its hourly refresh (periodic work under the worker's name).
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
            .getWorkInfosForUniqueWork(AccessRequestWidgetWorker::class.java.simpleName).get()
        assertTrue(work.toString(), work.any { it.periodicityInfo != null && !it.state.isFinished })

        var count: View = HomeScreen.find("1")!!
        while (!count.isClickable) count = count.parent as View
        count.performClick()
        assertTrue(phone.waitFor { phone.activity is LoginActivity && phone.view<View>(R.id.passphraseField)?.isShown == true })
        phone.type(R.id.passphraseField, "Secret@123")
        phone.tap(R.id.proceedButton)
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity && phone.find("Administrator") != null })
    }
}
