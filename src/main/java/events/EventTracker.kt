/*
 * Validates a custom event's name, group and properties, counts it toward in-app rating criteria,
 * and hands it to the analytics module as an AnalyticsEvent. trackEvent first rejects reserved or
 * malformed names and returns without recording anything. It then turns the properties into a JSON
 * object that either carries the accepted data and types or lists error codes and offending keys.
 * When a listener is registered, the event is counted under the ratings lock and may open the
 * rating popup. Last, the event is stamped with time, session, screen and network details and
 * passed to s on AnalyticsHolder.analyticsModule.
 */
package events

import android.util.Log
import android.util.LongSparseArray
import analytics.ZennonixSessionBase
import com.zoho.zennonix.analytics.AnalyticsModuleImpl
import com.zoho.zennonix.rateus.ZennonixInAppRatings
import app.zennonix.EngagementManager
import app.util.AppUtils
import org.json.JSONArray
import org.json.JSONObject
import rj.ZennonixLogger
import vj.ScreenTrackerProvider
import app.analytics.event.AnalyticsEvent
import app.analytics.event.ScreenTrackerHolder
import yk.AnalyticsListener
import yk.EventKey
import yk.CriteriaSet
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Provides methods for tracking custom events.
 */
object EventTracker {
    /**
     * Copy-on-write list, so adding listeners from other threads does not disturb iteration; this
     * file only checks whether it is empty.
     */
    @JvmField
    val listeners = CopyOnWriteArrayList<AnalyticsListener>()

    /** The names some callers use for [trackEvent]. */
    @JvmStatic
    fun addEvent(eventName: String, eventGroup: String, customPropertiesMap: Map<String, Any>) = trackEvent(eventName, eventGroup, customPropertiesMap)

    /**
     * Alias of trackEvent with identical behaviour.
     */
    @JvmStatic
    fun track(eventName: String, eventGroup: String, customPropertiesMap: Map<String, Any>) = trackEvent(eventName, eventGroup, customPropertiesMap)

    /**
     * Both names must pass the checks below or the event is dropped silently, with only a debug
     * log when analytics is enabled.
     */
    @JvmStatic
    fun trackEvent(
        eventName: String,
        eventGroup: String,
        customPropertiesMap: Map<String, Any>,
    ) {
        // Map keys are unique, so each property becomes one JSON member; org.json throws
        // JSONException for non-finite numbers such as NaN.
        val customPropertiesJson = JSONObject()
        customPropertiesMap.forEach { (key, value) ->
            customPropertiesJson.put(key, value)
        }
        // The reserved prefix is checked first, so a name like ap_open is rejected even though it
        // matches the pattern below.
        if (eventName.startsWith("ap_") || eventGroup.startsWith("ap_")) {
            if (AppUtils.isAnalyticsEnabled()) {
                Log.e(
                    "Zennonix Debug",
                    "Event and group names are reserved in Zennonix; they cannot be used as custom events.",
                    null
                )
            }
            return
        }
        // A letter followed by up to 99 letters, digits or underscores, so 1 to 100 characters;
        // for example, 1click and an empty string both fail.
        val validRegex = Regex("^[a-zA-Z][a-zA-Z0-9_]{0,99}$")
        if (!validRegex.matches(eventName) ||
            !validRegex.matches(eventGroup)
        ) {
            if (AppUtils.isAnalyticsEnabled()) {
                Log.e(
                    "Zennonix Debug",
                    "Invalid event or group name. Please provide a valid one.",
                    null
                )
            }
            return
        }
        // Stays null when no properties are given, and the event is still sent with null
        // properties.
        var customPropJson: JSONObject? = null

        if (customPropertiesJson.length() != 0) {
            // The object from g() is cast to EngagementManager, which supplies the codes and key
            // pattern used below; any other type throws ClassCastException.
            val apiInstance = AnalyticsHolder.analyticsModule.g() as EngagementManager
            val apiTypeCode = apiInstance.apiTypeCode
            // The size check runs before the count check, so an oversized set of 30 properties
            // reports only sessionTypeCode.
            if (customPropertiesJson.toString().length > 7666) {
                customPropJson = JSONObject()
                customPropJson.put("isvalid", false).put(
                    "message",
                    JSONObject().put(
                        "code",
                        JSONArray().put(apiInstance.sessionTypeCode)
                    )
                )
            } else if (customPropertiesJson.length() > 25) {
                // More than 25 properties rejects the whole set with eventTypeCode, and no per-key
                // checks run.
                customPropJson = JSONObject()
                customPropJson.put("isvalid", false).put(
                    "message",
                    JSONObject().put("code", JSONArray().put(apiInstance.eventTypeCode))
                )
            } else {
                val data = JSONObject()
                val dataType = JSONObject()
                val codeSet = mutableListOf<Int>()
                val invalidValueKeys = mutableListOf<String>()
                val keys = mutableListOf<String>()
                val customPropKeys = customPropertiesJson.keys()
                while (customPropKeys.hasNext()) {
                    var key = customPropKeys.next()
                    val propKey = customPropertiesJson.get(key)
                    // A key that does not match eventNamePattern is never added to data. It always
                    // adds screenTypeCode, so even one such key makes the whole set invalid.
                    if (!Regex(apiInstance.eventNamePattern).matches(key)) {
                        if (key.length > 50) {
                            // Reported key names are cut to their first 50 characters.
                            keys.add(key.substring(0, 50))
                        } else {
                            keys.add(key)
                        }
                        // Type codes: 1 is Number, 2 is Boolean, 3 is String, and 4 is anything
                        // else, such as a nested JSONObject or JSONArray.
                        val jSONClass = when (propKey) {
                            is Number -> 1
                            is Boolean -> 2
                            is String -> 3
                            else -> 4
                        }
                        // For example, a 300-character string under a non-matching key adds both
                        // apiTypeCode and screenTypeCode, and the key appears in both keys and
                        // valuekeys.
                        if ((jSONClass == 3 || jSONClass == 4) && propKey.toString().length > 250) {
                            codeSet.add(apiTypeCode)
                            if (key.length > 50) {
                                invalidValueKeys.add(key.substring(0, 50))
                            } else {
                                invalidValueKeys.add(key)
                            }
                        }
                        codeSet.add(apiInstance.screenTypeCode)
                    } else {
                        val jSONClass = when (propKey) {
                            is Number -> 1
                            is Boolean -> 2
                            is String -> 3
                            else -> 4
                        }
                        // Values of other types are stored as their string form and typed String;
                        // continue skips the branch below.
                        if (jSONClass == 4) {
                            if (propKey.toString().length > 250) {
                                invalidValueKeys.add(key)
                                codeSet.add(apiTypeCode)
                            } else {
                                data.put(key, propKey.toString())
                                dataType.put(key, "String")
                            }
                            continue
                        }

                        // The limit is strict: 250 characters is accepted and 251 is rejected with
                        // apiTypeCode.
                        if (jSONClass == 3 && propKey.toString().length > 250) {
                            codeSet.add(apiTypeCode)
                            invalidValueKeys.add(key)
                        } else {
                            // Numbers and booleans have no size limit and are stored unchanged.
                            data.put(key, propKey)
                            when (jSONClass) {
                                1 -> dataType.put(key, "Number")
                                2 -> dataType.put(key, "Boolean")
                                3 -> dataType.put(key, "String")
                                4 -> dataType.put(key, "other")
                            }
                        }
                    }
                }
                // The set is valid only if no code was recorded; data and datatype are sent only
                // in that case.
                if (codeSet.isEmpty()) {
                    customPropJson = JSONObject()
                    customPropJson.put("data", data)
                    customPropJson.put("datatype", dataType)
                    customPropJson.put("isvalid", true)
                } else {
                    customPropJson = JSONObject()
                    customPropJson.put("isvalid", false)
                    val messageJson = JSONObject()

                    val jSONArray = JSONArray()
                    // toSet removes repeated codes and keeps first-seen order, so screen, api,
                    // screen becomes screen, api.
                    for (value3 in codeSet.toSet()) {
                        jSONArray.put(value3)
                    }
                    messageJson.put("code", jSONArray)

                    if (keys.isNotEmpty()) {
                        val jSONArrayKey = JSONArray()
                        for (key in keys) {
                            jSONArrayKey.put(key)
                        }
                        messageJson.put("keys", jSONArrayKey)
                    }
                    if (invalidValueKeys.isNotEmpty()) {
                        val jSONArrayVK = JSONArray()
                        for (key in invalidValueKeys) {
                            jSONArrayVK.put(key)
                        }
                        messageJson.put("valuekeys", jSONArrayVK)
                    }
                    customPropJson.put("message", messageJson)
                }
            }
            // Logged only when properties were present.
            ZennonixLogger.log("Event Custom Property JSON: $customPropJson")
        }
        // Counted once per event, and only after the ratings module has added its events listener
        // (ZennonixInAppRatings.onInitialized, when an analytics session is present).
        if (listeners.isNotEmpty()) {
            // Rating criteria are keyed by group and event name together.
            val eventGroupInfo = EventKey(eventGroup, eventName)
            // Holds ZennonixInAppRatings.lock while reading criteriaMap and changing
            // eventsProgress.
            synchronized(ZennonixInAppRatings.lock) {
                val ratingStates: LongSparseArray<CriteriaSet> = ZennonixInAppRatings.criteriaMap
                for (index in 0 until ratingStates.size()) {
                    val ratingState = ratingStates.valueAt(index)
                    // The first set that tracks this event increments its count: an absent or null
                    // count becomes 1, and 2 becomes 3.
                    if (ratingState.eventsCriteria.containsKey(eventGroupInfo)) {
                        val eventCounts = ZennonixInAppRatings.eventsProgress
                        if (eventCounts.containsKey(eventGroupInfo)) {
                            val count = eventCounts[eventGroupInfo]
                            eventCounts[eventGroupInfo] = if (count != null) count + 1 else 1
                        } else {
                            eventCounts[eventGroupInfo] = 1
                        }
                        // For anchored sets, the popup check runs only on an anchor event. The two
                        // tests are independent, so the event name only needs to be a value under
                        // any anchor entry.
                        if (ratingState.isAnchored) {
                            if (ratingState.anchorEvents.containsKey(eventGroupInfo.groupName)
                                && ratingState.anchorEvents.containsValue(eventGroupInfo.eventName)) {
                                val satisfiedCriteria = ZennonixInAppRatings.findFulfilledCriteria()
                                // A result of 0L means no criteria was fulfilled, and the popup is
                                // skipped.
                                if (satisfiedCriteria != 0L) {
                                    ZennonixLogger.log("ZennonixRatings- The show dynamic popup method was invoked using the anchor point.")
                                    ZennonixLogger.log("ZennonixRatings- event name: " + eventGroupInfo.eventName + " group name: " + eventGroupInfo.groupName)
                                    ZennonixInAppRatings.showPopup(satisfiedCriteria)
                                }
                            }
                        } else {
                            // Non-anchored sets check for fulfilled criteria after every counted
                            // event.
                            val satisfiedCriteria = ZennonixInAppRatings.findFulfilledCriteria()
                            if (satisfiedCriteria != 0L) {
                                ZennonixLogger.log("ZennonixRatings- The show dynamic popup method was invoked using without the anchor point.")
                                ZennonixLogger.log("ZennonixRatings- event name: " + eventGroupInfo.eventName + " group name: " + eventGroupInfo.groupName)
                                ZennonixInAppRatings.showPopup(satisfiedCriteria)
                            }
                        }
                        // Only the first rating state that tracks this event is counted
                        return@synchronized
                    }
                    // A set that does not track this event can still trigger the check when the
                    // event is one of its anchors. The loop goes on to later sets, so several sets
                    // can each call showPopup for one event.
                    if (ratingState.isAnchored
                        && ratingState.anchorEvents.containsKey(eventGroupInfo.groupName)
                        && ratingState.anchorEvents.containsValue(eventGroupInfo.eventName)) {
                        ZennonixLogger.log("ZennonixRatings- The show dynamic popup method was invoked using the anchor point.")
                        ZennonixLogger.log("ZennonixRatings- event name: " + eventGroupInfo.eventName + " group name: " + eventGroupInfo.groupName)

                        val satisfiedCriteria = ZennonixInAppRatings.findFulfilledCriteria()

                        if (satisfiedCriteria != 0L) {
                            ZennonixInAppRatings.showPopup(satisfiedCriteria)
                        }
                    }
                }
            }
            // Logged whenever a listener exists, even if no set matched.
            ZennonixLogger.log("ZennonixRatings- The $eventName has been added to the in-app rating listener.")
        }
        // The current screen name is read from the shared tracker holder at the moment the event
        // is sent.
        val screenTrackerHolder: ScreenTrackerHolder = ScreenTrackerProvider.holder.value
        val analyticEvent =
            AnalyticsEvent(eventName = eventName, groupName = eventGroup)
        // startTime is the send time, and customProperties may be null or an invalid report.
        analyticEvent.apply {
            this.customProperties = customPropJson
            startTime = System.currentTimeMillis()
            sessionStartTime = ZennonixSessionBase.sessionStartTime
            screenName = screenTrackerHolder.screenTracker.currentScreenName
            networkStatus = AppUtils.getConnectionStatus()
            networkEdge = AppUtils.getNetworkType()
        }

        val analyticsObserver: AnalyticsModuleImpl = AnalyticsHolder.analyticsModule
        // Reached for every event that passed the name checks, whatever the outcome of property
        // validation.
        analyticsObserver.s(analyticEvent)
        ZennonixLogger.log("$analyticEvent has been successfully registered.")
    }
}
