// Stand-in for the engagement step of the vendor SDK's merged coroutine hub, which EngagementManager.trackEngagement
// starts as StateMachineLambda (the hub's body is releaseEngagements, a private function of the tree's
// app/core/StateMachineLambda.kt, which can't be built: it merges Compose runtime internals the tree lacks). The same
// steps: the engagement is queued; once the queue's size reaches the manager's limit, it is sent as one payload (not
// while the app version is archived or engagement tracking is off) and emptied.
package app.core

import android.util.Log
import app.util.AppUtils
import app.zennonix.EngagementEvent
import app.zennonix.EngagementManager
import appcontext.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class StateMachineLambda(private val tracker: EngagementManager, private val engagement: EngagementEvent, completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        tracker.engagementChannel.withLock {
            tracker.pendingEngagements.add(engagement)
            if (tracker.pendingCounter.addAndGet(engagement.size()) < tracker.maxEngagementCount) return
            if (AppUtils.isVersionArchived() || !AppContextHolder.getPreferences().getBoolean("engagement_tracking_status", true)) {
                if (AppUtils.isAnalyticsEnabled()) Log.d("Zennonix Debug", "Engagement not added due to archived version or disabled status.", null)
                tracker.pendingEngagements.clear()
                tracker.pendingCounter.set(0)
                return
            }
            tracker.buildEngagementPayload()?.let { tracker.sendPayload(it) }
            tracker.pendingEngagements.clear()
            tracker.pendingCounter.set(0)
        }
    }
}
