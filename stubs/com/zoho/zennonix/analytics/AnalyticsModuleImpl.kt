// Stand-in for the vendor analytics SDK's analytics module (the SDK core can't be had), registered by
// AppDelegate: an event or a screen's engagement goes to the tree's EngagementManager (di.ZennonixModule's) only
// while the consent's tracking level includes usage; the engagements kept are flushed (stored, then sent to the SDK
// backend's stand-in) when the app leaves the screen (the activity shown stops). g() gives the engagement manager.
package com.zoho.zennonix.analytics

import app.analytics.event.AnalyticsEvent
import app.zennonix.EngagementManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AnalyticsModuleImpl : analytics.ZennonixSessionBase() {
    override fun onInitialized() {}

    override val appInfo: analytics.AppInfo = analytics.AnalyticsModule.ANALYTICS

    override val activityTracker: app.zennonix.lifecycle.ActivityTracker = null

    override val syncScheduler: lifecycle.SyncScheduler = null

    override val tracker: lifecycle.EventTracker = null

    private val engagementManager: EngagementManager get() = di.ZennonixModule.engagementManager.value as EngagementManager

    // The app leaves the screen when the activity shown stops (one started over it is resumed first).
    init {
        analytics.ZennonixSessionBase.pendingEvents.add(object : app.zennonix.lifecycle.ActivityEventListener {
            override fun onActivityEvent(event: app.zennonix.lifecycle.ActivityEvent, activity: android.app.Activity) {
                if (event != app.zennonix.lifecycle.ActivityEvent.ACTIVITY_ON_STOP) return
                if (di.ZennonixModule.lifecycleDispatcher.value.activityReference?.get() !== activity) return
                CoroutineScope(Dispatchers.IO).launch { engagementManager.flushEngagements() }
            }
        })
    }

    fun g(): Any = engagementManager

    fun ensureInitialized() {}

    fun addEngagement(engagement: Any) {
        if (!app.tracking.AppContextHolder.tracker.isUsageAllowed) return
        engagementManager.trackEngagement(engagement as app.zennonix.EngagementEvent)
    }

    fun s(event: AnalyticsEvent) {
        if (!app.tracking.AppContextHolder.tracker.isUsageAllowed) return
        engagementManager.trackEngagement(event)
    }
}
