/*
 * Holds shared feedback settings and state, opens the feedback screen with details of the current
 * activity, stores the shake preference and captures the current window as a PNG file.
 * feedbackRowId starts at -1 and is overwritten with each inserted report's row id.
 */
package app.feedback

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import androidx.core.graphics.createBitmap
import com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import analytics.ZennonixSessionBase
import java.io.File
import java.io.FileOutputStream

internal object FeedbackUtils {

    private var popupShown = false

    val module = ZennonixFeedbackModuleImpl

    internal val shakeThreshold = 1.5f

    internal val shakeCount = 3
    internal var feedbackRowId: Int = -1
    internal val feedbackRowIdKey: String = "feedbackRowId"
    internal val logEnabled = true
    internal val isFeedbackEnabled = true
    internal val defaultProvider = FeedbackInfoProvider.nullProvider
    internal val autoScreenshot = true

    internal fun openFeedbackScreen(activity: Activity, source: String) {
        val intent = Intent(activity, IZAFeedbackActivity::class.java)
        // An empty name is sent when no foreground activity exists, and type is always sent as
        // "1".
        intent.putExtra("previousScreenName", module.getForegroundActivity()?.localClassName ?: "")
        intent.putExtra("orientation", module.getDeviceMetaInfo().orientation.code.toString())
        intent.putExtra("source", source)
        intent.putExtra("type", "1")
        activity.startActivity(intent)
        module.getForegroundActivity()
    }

    fun setShakeFeedbackEnabled(isEnabled: Boolean) {
        // The flag is saved under the key "dontShowShakePopUp". Because apply updates the
        // in-memory preferences at once, the read below already sees the new value, defaulting to
        // true if it is missing.
        module.getSharedPreferences().edit().putBoolean("dontShowShakePopUp", isEnabled)
            .apply()
        val message =
            "ZennonixFeedback - Updated isShakeForFeedbackEnabled: ${module.getSharedPreferences().getBoolean("dontShowShakePopUp", true)}"
        if (ZennonixSessionBase.isEnabledLog())
            Log.d(
                "Zennonix Debug",
                message
            )
    }

    internal fun captureScreenshot(activity: Activity): File? {
        return runCatching {
            val mWidth: Int
            val mHeight: Int
            val windowManager = activity.windowManager
            // API 30 and later read the size from the current window bounds, and older versions
            // fall back to the default display's metrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val bounds = windowManager.currentWindowMetrics.bounds
                mWidth = bounds.width()
                mHeight = bounds.height()
            } else {
                val displayMetrics = DisplayMetrics()
                @Suppress("DEPRECATION")
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                mWidth = displayMetrics.widthPixels
                mHeight = displayMetrics.heightPixels
            }
            val bitmap = createBitmap(mWidth, mHeight)
            val canvas = Canvas(bitmap)
            // Drawing the root view renders the activity's whole window hierarchy into the bitmap.
            activity.window.decorView.rootView.draw(canvas)

            // The fixed file name means each capture overwrites the previous one in the cache
            // directory.
            val imageFile = File(module.getAppContext()!!.cacheDir, "ZohoZennonixReportBug.png")

            FileOutputStream(imageFile).use { fileOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            }
            bitmap.recycle()

            imageFile
        }.onFailure {
            val msg = "ZennonixFeedback: \n" + it.stackTraceToString()
            if (ZennonixSessionBase.isEnabledLog())
                Log.e("Zennonix Debug", msg)
        }.getOrNull()
    }
}
