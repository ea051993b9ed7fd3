// Stand-ins for the vendor in-app ratings SDK's listeners (missing with the SDK core) that ZennonixInAppRatings gives
// the SDK core. ActivityTracker: each activity shown is a screen the criteria may count (its class's simple name);
// until the backend has answered with the criteria, each screen shown asks for them again (on the IO dispatcher).
// SyncScheduler: when a session ends (the app in the background: no activity resumed 500 ms after a pause); its length counts for each criterion's session
// range it falls in ("30 - 60 Sec", "30+ Sec"), and the progress (sessions, screens, events) is kept in the module's
// preferences as "criteriaProgressed", which ZennonixInAppRatings reads at its start. Tracker: each fragment shown is
// a screen the criteria may count too.
package yk

import analytics.ZennonixSessionBase
import android.app.Activity
import app.zennonix.lifecycle.ActivityEvent
import app.zennonix.lifecycle.ActivityEventListener
import com.zoho.zennonix.rateus.ZennonixInAppRatings
import com.zoho.zennonix.rateus.criteriaReceived
import com.zoho.zennonix.rateus.fetchRatingCriterias
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.zennonix.lifecycle.FragmentEvent
import app.zennonix.lifecycle.LifecycleEvent
import app.zennonix.lifecycle.ZennonixTracker
import androidx.fragment.app.Fragment
import app.zennonix.lifecycle.LifecycleEventListener
import org.json.JSONArray
import org.json.JSONObject

class ActivityTracker : ActivityEventListener {
    override fun onActivityEvent(event: ActivityEvent, activity: Activity) {
        if (event != ActivityEvent.RESUMED) return
        ZennonixInAppRatings.showPopupForScreen(activity.javaClass.simpleName)
        if (!criteriaReceived) CoroutineScope(Dispatchers.IO).launch { ZennonixInAppRatings.fetchRatingCriterias() }
    }
}

class SyncScheduler : LifecycleEventListener {
    override fun onLifecycleEvent(event: LifecycleEvent) {
        if (event != LifecycleEvent.ON_STOP) return
        val seconds = (System.currentTimeMillis() - ZennonixSessionBase.sessionStartTime) / 1000
        val ratings = ZennonixInAppRatings
        synchronized(ratings.lock) {
            val ranges = HashSet<String>()
            for (i in 0 until ratings.criteriaMap.size()) ranges += ratings.criteriaMap.valueAt(i).sessionCriteria.keys
            for (range in ranges) {
                val bounds = Regex("(\\d+)(?: - (\\d+))?\\+? Sec").matchEntire(range) ?: continue
                val min = bounds.groupValues[1].toLong()
                val max = bounds.groupValues[2].toLongOrNull()
                if (seconds >= min && (max == null || seconds <= max)) ratings.sessionsProgress[range] = (ratings.sessionsProgress[range] ?: 0) + 1
            }
            val progress = JSONObject()
                .put("session", JSONArray().apply { ratings.sessionsProgress.forEach { (k, v) -> put(JSONObject().put("duration", k).put("hitcount", v)) } })
                .put("screen", JSONArray().apply { ratings.screensProgress.forEach { (k, v) -> put(JSONObject().put("screenname", k).put("hitcount", v)) } })
                .put("event", JSONArray().apply { ratings.eventsProgress.forEach { (k, v) -> put(JSONObject().put("group", k.groupName).put("event", k.eventName).put("hitcount", v)) } })
            ratings.preferences.edit().putString("criteriaProgressed", progress.toString()).apply()
        }
    }
}

class Tracker : ZennonixTracker {
    override fun onFragmentEvent(event: FragmentEvent, fragment: Fragment) {
        if (event == FragmentEvent.ON_START) ZennonixInAppRatings.showPopupForScreen(fragment.javaClass.simpleName)
    }
}
