/*
 * Ties shake sensing to the activity lifecycle: on resume the shake manager registers its sensor
 * listener, and on pause that listener is unregistered from the manager's sensor manager. Every
 * other event is ignored.
 */
package app.feedback

import android.app.Activity
import android.util.Log
import analytics.ZennonixSessionBase
import app.zennonix.lifecycle.ActivityEvent
import app.zennonix.lifecycle.ActivityEventListener

internal class ShakeEventListener(private val shakeFeedbackManager: ShakeFeedbackManager) : ActivityEventListener {

    override fun onActivityEvent(event: ActivityEvent, activity: Activity) {
        when (event) {
            ActivityEvent.RESUMED -> {
                shakeFeedbackManager.registerSensorListener()
            }

            ActivityEvent.PAUSED -> {
                // The null-safe call skips unregistering when no sensor manager exists.
                shakeFeedbackManager.sensorManager?.unregisterListener(
                    shakeFeedbackManager.listener
                )
                if (ZennonixSessionBase.isEnabledLog()) Log.d(
                    "Zennonix Debug",
                    "ZennonixFeedback - Unregistered SensorManager."
                )
            }

            else -> Unit
        }
    }
}
