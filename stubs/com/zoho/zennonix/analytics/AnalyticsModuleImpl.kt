// Stand-in for the vendor analytics SDK's analytics module (the SDK core can't be had): events and
// engagements are accepted and dropped, not sent anywhere; g() gives the engagement limits.
package com.zoho.zennonix.analytics

import app.analytics.event.AnalyticsEvent
import app.zennonix.EngagementTracker

class AnalyticsModuleImpl {
    private val engagementTracker = EngagementTracker()

    fun g(): Any = engagementTracker

    fun ensureInitialized() {}

    fun addEngagement(engagement: Any) {}

    fun s(event: AnalyticsEvent) {}
}
