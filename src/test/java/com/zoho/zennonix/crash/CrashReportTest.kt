package com.zoho.zennonix.crash

import android.os.Handler
import android.os.Looper
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.exception.ExceptionActivity
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part K: with crash reports allowed (the settings' default), a crash is reported to the crash backend, whose stand-in prints what it receives. */
class CrashReportTest : PhoneTest() {
    private val printed = ByteArrayOutputStream()

    private fun sent(what: String) = printed.toString().lines().any { it.contains("[crash report]") && it.endsWith("IllegalStateException: $what") }

    private fun crash(phone: Phone, what: String): Boolean {
        Handler(Looper.getMainLooper()).post { throw IllegalStateException(what) }
        assertTrue(phone.waitFor { phone.activity is ExceptionActivity })
        return phone.waitFor(5) { sent(what) }
    }

    @Test
    fun aCrashIsSentWhileCrashReportsAreAllowed() {
        val out = System.out
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(b: Int) = out.write(b).also { printed.write(b) }
        }, true))
        val phone = Phone()
        phone.logIn("alice", "Alice@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
        assertTrue(crash(phone, "reports on"))
    }
}
