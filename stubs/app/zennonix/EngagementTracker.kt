// Stand-in for the vendor analytics SDK's engagement tracker (the tree's app/zennonix/EngagementManager
// keeps these as private fields): the event-name pattern, the error codes of invalid custom properties and the
// row id of the last engagement sent (none is sent here).
package app.zennonix

class EngagementTracker {
    val eventNamePattern = "^[a-zA-Z][a-zA-Z0-9_]{0,49}$"
    val sessionTypeCode = 101
    val eventTypeCode = 102
    val screenTypeCode = 103
    val apiTypeCode = 104
    val lastEngagementRowId = java.util.concurrent.atomic.AtomicLong(0L)
}
