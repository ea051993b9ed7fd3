// Stand-ins for the vendor SDK's in-app rating types (the SDK core can't be had): a listener of tracked
// events, an event keyed by group and name, and a rating criterion's tracked and anchor events.
package yk

interface AnalyticsListener

data class EventGroupInfo(val groupName: String, val eventName: String)

class RatingState(
    val trackedEvents: Map<EventGroupInfo, Int>,
    val hasAnchorPoint: Boolean,
    val anchorEvents: Map<String, String>,
)
