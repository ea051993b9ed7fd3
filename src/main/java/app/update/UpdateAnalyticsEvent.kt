/*
 * Describes one update-alert engagement as JSON with fixed lowercase keys. `edge` and
 * `networkStatus` start as "" and -1 and are meant to be set after construction. A blank action
 * produces no JSON at all. `size` is then 0.
 */
package app.update

import app.zennonix.EngagementEvent

import org.json.JSONObject

class UpdateAnalyticsEvent(
    val action: String,
    val sessionStartTime: Long,
    val triggeredTime: Long,
    val updateId: String
) : EngagementEvent {
    var edge: String = ""
    var networkStatus: Int = -1

    override fun toJson(): JSONObject? {
        // Returning null here is what makes `size()` report 0 for a blank action.
        if (this.action.isBlank()) {
            return null
        }
        val json = JSONObject()
        json.put("action", this.action)
        json.put("sessionstarttime", this.sessionStartTime)
        json.put("triggeredtime", this.triggeredTime)
        json.put("updateid", this.updateId)
        json.put("edge", this.edge)
        json.put("networkstatus", this.networkStatus)
        // Bandwidth is always written as 0.
        json.put("networkbandwidth", 0)
        return json
    }

    override fun size(): Int {
        val json = this.toJson() ?: return 0
        // Each call serialises the event again, so the size is the length of the JSON text at that
        // moment.
        return json.toString()?.length ?: 0
    }

    /**
     * The event type is the constant 5 for every instance.
     */
    override fun type(): Int = 5
}
