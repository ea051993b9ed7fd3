/*
 * Captures everything written to System.out and searches it for a crash-report line naming the
 * thrown IllegalStateException's message. Each test logs in, then crash() posts a throwing task to
 * the main looper, waits for ExceptionActivity and polls the captured output. The first test
 * expects the line; the second first turns the settings' crash-report switch off and expects none
 * within the wait.
 */
package com.zoho.zennonix.crash

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.exception.ExceptionActivity
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import com.calvodex.pmp.R
import com.google.android.material.materialswitch.MaterialSwitch
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import phone.Phone
import org.robolectric.shadows.ShadowDialog
import phone.PhoneTest

/** Part K: with crash reports allowed (the settings' default), a crash is reported to the crash backend, whose stand-in prints what it receives; with the settings' switch off, it is not. */
class CrashReportTest : PhoneTest() {
    /**
     * JUnit makes a fresh instance for each test, so this buffer starts empty for each one.
     */
    private val printed = ByteArrayOutputStream()

    /**
     * A match needs both the marker and a line ending in the exception's text, e.g.
     * "java.lang.IllegalStateException: reports on" ends with "IllegalStateException: reports on".
     */
    private fun sent(what: String) = printed.toString().lines().any { it.contains("[crash report]") && it.endsWith("IllegalStateException: $what") }

    private fun crash(phone: Phone, what: String): Boolean {
        Handler(Looper.getMainLooper()).post { throw IllegalStateException(what) }
        assertTrue(phone.waitFor { phone.activity is ExceptionActivity })
        // Returns false rather than failing when nothing matches, so the switched-off test can
        // assert that no report came.
        return phone.waitFor(30) { sent(what) }
    }

    @Before
    fun listen() {
        val out = System.out
        // Each byte goes on to the previous stream and is also copied into printed; autoflush is
        // on.
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(b: Int) = out.write(b).also { printed.write(b) }
        }, true))
    }

    @Test
    fun aCrashIsSentWhileCrashReportsAreAllowed() {
        val phone = Phone()
        phone.logIn("alice", "Alice@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
        assertTrue(crash(phone, "reports on"))
    }

    @Test
    fun aCrashIsNotSentWithCrashReportsOff() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity && ShadowDialog.getLatestDialog()?.isShowing == true })
        phone.tapDialog(android.R.id.button1) // the security prompt's OK opens the settings
        val reports = { phone.view<ViewGroup>(R.id.crashReportItem)?.let { switchIn(it) } }
        assertTrue(phone.waitFor { reports()?.isChecked == true })
        reports()!!.performClick() // off
        assertFalse(crash(phone, "reports off"))
    }

    private fun switchIn(view: View): MaterialSwitch? = view as? MaterialSwitch
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { switchIn(g.getChildAt(it)) } }
}
