/*
 * Holds one screen visit as an engagement event, from its start and end times to device readings
 * such as network, orientation and battery at entry and exit. The fields are public mutable vars
 * that a tracker fills in before the event is queued, and toJson turns them into the flat record
 * that is sent.
 */
package app.analytics3

import app.zennonix.EngagementEvent
import org.json.JSONObject

class ScreenEngagement(val screenName: String) : EngagementEvent {
    var startTime: Long = 0
    var endTime: Long = 0
    var sessionStartTime: Long = 0

    /**
     * Int fields start at -1 and strings at empty, so readings that are never set still serialize
     * with a fixed value.
     */
    var networkStatus: Int = -1
    var serviceProvider = ""
    var orientation: Int = -1
    var batteryIn: Int = -1
    var batteryOut: Int = -1
    var edge: String = ""

    override fun type() = 4

    override fun toJson(): JSONObject {
        val obj = JSONObject()
        obj.put("screen", screenName)
        obj.put("networkstatus", networkStatus)
        // Bandwidth is always written as 0; no field feeds it.
        obj.put("networkbandwidth", 0)
        obj.put("serviceprovider", serviceProvider)
        obj.put("orientation", orientation)
        obj.put("batteryin", batteryIn)
        obj.put("batteryout", batteryOut)
        obj.put("edge", edge)
        obj.put("starttime", startTime)
        obj.put("endtime", endTime)
        obj.put("sessionstarttime", sessionStartTime)
        return obj
    }

    /**
     * Size is measured by building and stringifying the whole JSON on each call, so every call
     * costs a full serialization.
     */
    override fun size(): Int {
        return toJson().toString().length
    }

    /**
     * Equality and hashing use only screenName, so two visits to the same screen with different
     * times count as equal in sets and as map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScreenEngagement) return false
        if (screenName != other.screenName) return false
        return true
    }

    override fun hashCode(): Int {
        return screenName.hashCode()
    }

    override fun toString(): String {
        return "Screen(screenName=$screenName)"
    }
}
