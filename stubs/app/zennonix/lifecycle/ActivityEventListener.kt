// Stand-in for the vendor SDK's activity-event listener type (missing with the SDK core).
package app.zennonix.lifecycle

import android.app.Activity

interface ActivityEventListener {
    fun onActivityEvent(event: ActivityEvent, activity: Activity)
}
