// Stand-ins for the vendor in-app ratings SDK's own types (the tree's com/zoho/zennonix/rateus/ZennonixInAppRatings.kt
// names them; the SDK core that holds them can't be had): a listener of tracked events, an event keyed by group and
// name, a rating criterion (its events, screens and session durations with their targets or weights, score goal and
// anchors) and the ratings module's events listener (events.EventTracker counts each tracked event for the criteria).
package yk

interface AnalyticsListener

data class EventKey(val groupName: String, val eventName: String)

class CriteriaSet(
    @JvmField val eventsCriteria: HashMap<EventKey, Int>,
    @JvmField val screensCriteria: HashMap<String, Int>,
    @JvmField val sessionCriteria: HashMap<String, Int>,
    @JvmField val isScoreBased: Boolean,
) {
    @JvmField
    var goalScore = 0

    @JvmField
    var isAnchored = false

    /** Anchor events: group -> event name. */
    @JvmField
    val anchorEvents = HashMap<String, String>()

    @JvmField
    val anchorScreens = HashSet<String>()
}

class RatingsEventListener : AnalyticsListener
