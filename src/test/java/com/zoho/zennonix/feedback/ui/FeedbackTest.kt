/*
 * Walks the feedback flow after login: a shake opens an annotation screen, a swipe scribbles on
 * it, and Done leads to the feedback form with its attachment header. A send with the message
 * still empty must raise a dialog with the no-text warning; once that is dismissed and a message
 * typed, a second send must reach SdkBackend.feedbacks with an "attachment:" file.
 */
package com.zoho.zennonix.feedback.ui

import android.view.View
import android.widget.TextView
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest
import server.SdkBackend

/** Part K's feedback: a shake's screenshot, annotated, goes with a message to the SDK's backend; an empty message is refused. */
class FeedbackTest : PhoneTest() {
    @Test
    fun anAnnotatedScreenshotIsSentWithTheMessage() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity })
        assertTrue(phone.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        // The dialog shown after login is dismissed with its negative button so that it does not
        // cover the flow.
        phone.tapDialog(android.R.id.button2)
        phone.shake()
        assertTrue(phone.waitFor { phone.activity.javaClass.simpleName == "ZennonixImageAnnotationActivity" })
        phone.swipe(R.id.scribblingView)
        phone.tap(R.id.done)
        assertTrue(phone.waitFor { phone.activity.javaClass.simpleName == "IZAFeedbackActivity" })
        assertTrue(phone.waitFor { phone.view<View>(R.id.attachmentHeader)?.isShown == true })
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
        // Sending goes through onOptionsItemSelected with a RoboMenuItem for sendItem instead of a
        // tap on the menu.
        phone.activity.onOptionsItemSelected(RoboMenuItem(R.id.sendItem))
        assertTrue(phone.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)
            ?.text?.toString() == phone.activity.getString(R.string.zennonix_no_txt_warning) })
        phone.tapDialog(android.R.id.button1)
        phone.type(R.id.feedbackMessage, "The list does not refresh")
        phone.activity.onOptionsItemSelected(RoboMenuItem(R.id.sendItem))
        assertTrue(phone.waitFor(30) {
            SdkBackend.feedbacks.any { f -> f.message() == "The list does not refresh" && f.files.keys.any { it.startsWith("attachment:") } }
        })
    }
}
