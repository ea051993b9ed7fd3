// Stand-in for the vendor analytics SDK's analytics module (the SDK core can't be had), registered by
// AppDelegate: an event goes to the SDK backend's stand-in (analytics.ZennonixBackend, operation "events")
// only while the consent's tracking level includes usage; sent counts the events the backend accepted.
// g() gives the engagement limits.
package com.zoho.zennonix.analytics

import app.analytics.event.AnalyticsEvent
import app.zennonix.EngagementTracker
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

object AnalyticsModuleImpl : analytics.ZennonixSessionBase() {
    override fun onInitialized() {}

    override val appInfo: analytics.AppInfo = analytics.AnalyticsModule.ANALYTICS

    override val activityTracker: app.zennonix.lifecycle.ActivityTracker = null

    override val syncScheduler: lifecycle.SyncScheduler = null

    override val tracker: lifecycle.EventTracker = null

    private val engagementTracker = EngagementTracker()

    @JvmField
    val sent = AtomicInteger()

    fun g(): Any = engagementTracker

    fun ensureInitialized() {}

    fun addEngagement(engagement: Any) {}

    fun s(event: AnalyticsEvent) {
        if (!app.tracking.AppContextHolder.tracker.isUsageAllowed) return
        CoroutineScope(Dispatchers.IO).launch {
            if (analytics.ZennonixBackend.call("events", JSONArray().put(event.toJson())) != null) sent.incrementAndGet()
        }
    }
}
