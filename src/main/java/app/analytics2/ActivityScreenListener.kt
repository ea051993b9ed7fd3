/*
 * Records when each activity starts and ends that record when it stops, using the activity's
 * canonical class name as the screen name. Every other activity event is ignored.
 */
package app.analytics2

import android.app.Activity
import app.analytics3.ScreenTracker
import app.zennonix.lifecycle.ActivityEvent
import app.zennonix.lifecycle.ActivityEventListener

internal class ActivityScreenListener(
    private val screenTracker: ScreenTracker
) : ActivityEventListener {

    override fun onActivityEvent(event: ActivityEvent, activity: Activity) {
        if (event == ActivityEvent.ACTIVITY_ON_START) {
            // canonicalName is null for anonymous and local classes, so such activities are not
            // tracked at start or at stop.
            val screenName = activity.javaClass.canonicalName
            screenName?.let {
                val startTime = System.currentTimeMillis()
                screenTracker.activityScreens[screenName] = ScreenTracker.createEngagement(startTime, screenName)
                screenTracker.currentScreenName = screenName
            }
        }
        else if (event == ActivityEvent.ACTIVITY_ON_STOP) {
            val screenName = activity.javaClass.canonicalName
            screenName?.let {
                screenTracker.endScreenByName(screenName)
            }
        }
    }
}
