package com.zoho.zennonix.crash

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.exception.ExceptionActivity
import com.calvodex.pmp.R
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part K: a crash is reported to the crash backend (whose stand-in prints what it receives) only while the settings allow crash reports. */
class CrashReportTest : PhoneTest() {
    private val printed = ByteArrayOutputStream()

    private fun sent(what: String) = printed.toString().lines().any { it.startsWith("[crash report]") && it.endsWith("IllegalStateException: $what") }

    private fun crash(phone: Phone, what: String): Boolean {
        Handler(Looper.getMainLooper()).post { throw IllegalStateException(what) }
        assertTrue(phone.waitFor { phone.activity is ExceptionActivity })
        return phone.waitFor(5) { sent(what) }
    }

    @Test
    fun aCrashIsSentOnlyWhileCrashReportsAreAllowed() {
        val out = System.out
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(b: Int) = out.write(b).also { printed.write(b) }
        }, true))
        val phone = Phone()
        phone.logIn("alice", "Alice@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
        assertTrue(crash(phone, "reports on"))

        // Closed, then opened again: the passphrase, the main screen and its security prompt, whose OK opens the settings.
        phone.tap(R.id.closeBtn)
        phone.open(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(phone.activity, "com.calvodex.pam360.ui.login.LoginActivity")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        assertTrue(phone.waitFor { phone.view<View>(R.id.passphraseField)?.isShown == true })
        phone.type(R.id.passphraseField, "Secret@123")
        phone.tap(R.id.proceedButton)
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity && ShadowDialog.getLatestDialog()?.isShowing == true })
        phone.tapDialog(android.R.id.button1)
        assertTrue(phone.waitFor { phone.view<View>(R.id.crashReportItem)?.isShown == true })
        phone.view<View>(R.id.crashReportItem)!!.findViewWithTag<View>("binding_5").performClick() // its switch

        assertFalse(crash(phone, "reports off"))
    }
}
