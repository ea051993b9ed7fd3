// Stand-in for the vendor analytics SDK's analytics module (the SDK core can't be had), registered by
// AppDelegate: an event or a screen's engagement goes to the tree's EngagementManager (di.ZennonixModule's) only
// while the consent's tracking level includes usage (the tree's ZennonixLifecycleManager stores those kept when a
// session ends and has them sent when the next starts). g() gives the engagement manager.
package com.zoho.zennonix.analytics

import app.analytics.event.AnalyticsEvent
import app.zennonix.EngagementManager

object AnalyticsModuleImpl : analytics.ZennonixSessionBase() {
    override fun onInitialized() {}

    override val appInfo: analytics.AppInfo = analytics.AnalyticsModule.ANALYTICS

    override val activityTracker: app.zennonix.lifecycle.ActivityTracker = null

    override val syncScheduler: lifecycle.SyncScheduler = null

    override val tracker: lifecycle.EventTracker = null

    private val engagementManager: EngagementManager get() = di.ZennonixModule.engagementManager.value as EngagementManager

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
