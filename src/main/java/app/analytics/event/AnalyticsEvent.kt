/*
 * Carries one named analytics event of a group. Callers set the timing, screen and network fields
 * after construction, and toJson writes them out; size is measured from that same serialization.
 */
package app.analytics.event

import app.zennonix.EngagementEvent
import org.json.JSONException
import org.json.JSONObject

data class AnalyticsEvent(
  val eventName: String,
  val groupName: String
) : EngagementEvent {
  /**
   * Only eventName and groupName are constructor properties, so the data class's equals, hashCode
   * and copy ignore these fields.
   */
  var startTime = 0L
  var sessionStartTime = 0L
  var customProperties: JSONObject? = null
  var screenName = ""
  var networkStatus = -1
  var networkEdge = ""

  @Throws(JSONException::class)
  override fun toJson(): JSONObject {
    val json = JSONObject().apply {
      put(KEY_EVENT, eventName)
      put(KEY_GROUP, groupName)
      put(KEY_SCREEN, screenName)
      put(KEY_START_TIME, startTime)
      // End time and bandwidth are always written as zero.
      put(KEY_END_TIME, 0L)
      put(KEY_SESSION_START_TIME, sessionStartTime)
      put(KEY_NETWORK_STATUS, networkStatus)
      put(KEY_NETWORK_BANDWIDTH, 0)
      put(KEY_EDGE, networkEdge)
    }
    // The key is left out entirely when no custom properties are set.
    customProperties?.let {
      json.put(KEY_CUSTOM_PROPERTIES, it)
    }
    return json
  }

  override fun type(): Int = TYPE_EVENT

  @Throws(JSONException::class)
  override fun size(): Int = toJson().toString().length

  override fun toString(): String = "Event(eventName=$eventName, groupName=$groupName)"

  companion object {
    private const val KEY_EVENT = "event"

    private const val KEY_GROUP = "group"

    private const val KEY_SCREEN = "screen"

    private const val KEY_START_TIME = "starttime"

    private const val KEY_END_TIME = "endtime"

    private const val KEY_SESSION_START_TIME = "sessionstarttime"

    private const val KEY_NETWORK_STATUS = "networkstatus"

    private const val KEY_NETWORK_BANDWIDTH = "networkbandwidth"

    private const val KEY_EDGE = "edge"

    private const val KEY_CUSTOM_PROPERTIES = "customproperties"

    private const val TYPE_EVENT = 2
  }
}
