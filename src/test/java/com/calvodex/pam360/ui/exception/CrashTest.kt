/*
 * Drives a logged-in session into two kinds of uncaught exception and checks that each run ends on
 * ExceptionActivity. The first posts a throwing task to the main looper once MainActivity is up;
 * the second backgrounds the app, then opens ShortcutActivity with an unrecognised destination
 * extra, so the throw comes while a screen starts rather than in a running one.
 */
package com.calvodex.pam360.ui.exception

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.shortcut.ShortcutActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part A: an uncaught exception on the main thread goes through the app's crash handler, and the exception screen opens. */
class CrashTest : PhoneTest() {
    @Test
    fun aCrashOpensTheExceptionScreen() {
        val phone = Phone()
        phone.logIn("alice", "Alice@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })

        // Posting, rather than throwing inline, lets the exception escape the test method and
        // reach the thread's uncaught-exception handler when the looper runs the task.
        Handler(Looper.getMainLooper()).post { throw IllegalStateException("a crash on the main thread") }

        assertTrue(phone.waitFor { phone.activity is ExceptionActivity })
        assertTrue(phone.find(phone.activity.getString(R.string.exception_activity_message_prompt)) != null)
    }

    @Test
    fun anExceptionWhileAnActivityStartsOpensTheExceptionScreen() {
        val phone = Phone()
        phone.logIn("alice", "Alice@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
        // Going home and letting phone.later(5) pass before the shortcut repeats the set-up of
        // ShortcutActivityTest, where the same steps lead to the passphrase screen.
        phone.home()
        phone.later(5)

        // An unknown shortcut destination throws in LoginActivity.onCreate.
        phone.open(Intent().setClassName(phone.activity, ShortcutActivity::class.java.name).putExtra("shortcut_destination", "bogus"))

        // Only the screen is checked here, not its prompt text as in the first test.
        assertTrue(phone.waitFor { phone.activity is ExceptionActivity })
    }
}
