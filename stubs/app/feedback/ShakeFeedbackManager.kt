// Stand-in for the vendor feedback SDK's shake detector (missing with the SDK core): while an activity is
// in front, its accelerometer listener counts shakes (over FeedbackUtils.shakeThreshold g, at least 0.5 s
// apart, FeedbackUtils.shakeCount of them within 3 s); when shake-for-feedback is on ("dontShowShakePopUp"),
// it takes that activity's screenshot and opens it on the annotation screen, which goes on to the feedback screen.
package app.feedback

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import appcontext.AppContextHolder
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import kotlin.math.sqrt

internal class ShakeFeedbackManager {

    var sensorManager: SensorManager? = null

    private var shakes = 0
    private var firstShake = 0L
    private var lastShake = 0L

    val listener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val x = event.values[0]
            val y = event.values[1]
            val z = event.values[2]
            if (sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH <= FeedbackUtils.shakeThreshold) return
            val now = System.currentTimeMillis()
            if (now - lastShake < 500) return
            if (now - firstShake > 3000) {
                shakes = 0
                firstShake = now
            }
            lastShake = now
            if (++shakes >= FeedbackUtils.shakeCount) {
                shakes = 0
                onShake()
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    fun registerSensorListener() {
        val manager = sensorManager
            ?: (AppContextHolder.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?)?.also { sensorManager = it }
            ?: return
        manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            manager.registerListener(listener, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    private fun onShake() {
        if (!FeedbackUtils.module.getSharedPreferences().getBoolean("dontShowShakePopUp", true)) return
        val activity = FeedbackUtils.module.getForegroundActivity() ?: return
        if (activity is IZAFeedbackActivity || activity is IZAImageAnnotationActivity) return
        val screenshot = FeedbackUtils.captureScreenshot(activity) ?: return
        activity.startActivity(Intent(activity, IZAImageAnnotationActivity::class.java).setData(Uri.fromFile(screenshot))
            .putExtra("fileName", screenshot.name).putExtra("previousScreenName", activity.localClassName))
    }
}
