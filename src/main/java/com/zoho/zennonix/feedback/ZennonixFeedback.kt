/*
 * Central feedback object: it fills the h_2 hooks, opens the feedback activity with screen and
 * orientation extras, writes a screenshot of an activity into the cache directory, and stores the
 * shake preference. feedbackRowId is shared mutable state that FeedbackReceiver reads when a
 * DELETE broadcast arrives.
 */
package com.zoho.zennonix.feedback

import A6.t_2
import analytics.AnalyticsModule
import I8.h_2
import K8.b_2
import Y8.c_2
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.DisplayMetrics
import android.util.Log
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackActivity
import java.io.File
import java.io.FileOutputStream
import x.o_2

object ZennonixFeedback : h_2() {

    const val feedbackRowIdKey = "feedbackRowId"
    /**
     * Stays -1 until some caller assigns a row.
     */
    var feedbackRowId: Int = -1
    const val maxAttempts = 3
    var hasEnabledShakeForFeedback = false

    internal val isFeedbackEnabled = true

    internal val isScreenshotEnabled = true

    internal val shouldShowRatingPrompt = true

    const val screenshotScale = 1.5f

    override fun w() = null

    override fun z() {}

    override fun x(): AnalyticsModule = AnalyticsModule.IN_APP_FEEDBACK

    /**
     * isFeedbackEnabled is a constant true, so this always returns the cast value from b9.b_2.b.
     */
    override fun u(): Q8.b_2? = if (isFeedbackEnabled) b9.b_2.b.value as c_2 else null

    override fun v() = null

    internal fun startFeedbackActivity(activity: Activity, source: String) {
        val intent = Intent(activity, ZennonixFeedbackActivity::class.java)
        // Falls back to an empty name when h_2.t() gives no activity.
        val screenName = h_2.t()?.localClassName ?: ""
        intent.putExtra("previousScreenName", screenName)
        val context = b_2.a()
        // Portrait maps to 1; landscape and undefined orientation both map to 2 before going
        // through o_2.e.
        val orientation = o_2.e(
            if (context.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) 2 else 1
        )
        intent.putExtra("orientation", orientation.toString())
        intent.putExtra("source", source)
        intent.putExtra("type", "1")
        activity.startActivity(intent)
        h_2.t()
    }

    internal fun captureScreenshot(activity: Activity): File? {
        val result = runCatching {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)

            // The bitmap takes the display's pixel size, so any part of it the window does not
            // draw stays transparent.
            val bitmap = Bitmap.createBitmap(
                displayMetrics.widthPixels, displayMetrics.heightPixels, Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(bitmap)

            activity.window.decorView.rootView.draw(canvas)

            // Save the screenshot to a file
            val screenshotFileName = "ZohoZennonixReportBug.png"
            // The fixed file name means each capture overwrites the previous one.
            val screenshotPath = File(ZennonixFeedback::class.java.run { b_2.a().cacheDir }, screenshotFileName)
            val outputStream = FileOutputStream(screenshotPath)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.flush()
            outputStream.close()
            return@runCatching screenshotPath
        }
        // Any failure in the block is logged through t_2.B and the method returns null.
        result.exceptionOrNull()?.let {
            t_2.B("ZennonixFeedback: \n", it.stackTraceToString())
        }

        return result.getOrNull()
    }

    fun setShakeForFeedbackEnabled(isShakeForFeedbackEnabled: Boolean) {
        y("feedback_settings").edit().putBoolean("dontShowShakePopUp", isShakeForFeedbackEnabled).apply()
        // apply updates the in-memory preferences at once, so this read-back shows the new value;
        // true is only the default for a missing key.
        val message = "ZennonixFeedback - Updated isShakeForFeedbackEnabled: ${y("feedback_settings").getBoolean("dontShowShakePopUp", true)}"
        if (I8.b_2.j()) {
            Log.d("Zennonix Debug", message, null)
        }
    }
}
