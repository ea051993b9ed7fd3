// Stand-in for the vendor SDK's in-app ratings module (the tree's com/zoho/zennonix/rateus/ZennonixInAppRatings.kt
// needs the SDK core and the vendor's criteria backend, which can't be had): it only keeps the switch
// the Application sets (B: the store's in-app review may be used) and the event counts; no rating
// criteria (s stays empty, G() finds none), so no popup. It is a module AppDelegate registers.
package com.zoho.zennonix.rateus

object ZennonixInAppRatings : analytics.ZennonixSessionBase() {
    override fun onInitialized() {}

    override val appInfo: analytics.AppInfo = analytics.AnalyticsModule.IN_APP_RATING

    override val activityTracker: app.zennonix.lifecycle.ActivityTracker = null

    override val syncScheduler: lifecycle.SyncScheduler = null

    override val tracker: lifecycle.EventTracker = null

    @JvmField
    var B = false

    @JvmField
    val w = Any()

    @JvmField
    val s = android.util.LongSparseArray<yk.RatingState>()

    @JvmField
    val t = HashMap<yk.EventGroupInfo, Int>()

    /** The id of a satisfied rating criterion, 0 when none. */
    @JvmStatic
    fun G(): Long = 0L

    @JvmStatic
    fun P(criteriaId: Long) {}
}
