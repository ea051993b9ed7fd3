/*
 * Keeps analytics events in memory. addEvent runs under one shared lock and first passes the event
 * id to ZRateUs when that is active. Then, only if Singleton exists and analytics are enabled, it
 * builds an Event with timing, optional properties and the current screen name, and appends its
 * JSON to events.
 */
package com.zoho.zanalytics;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

class EventProcessor
{
    /**
     * Appended to only under lock, in addEvent.
     */
    public static ArrayList<JSONObject> events = new ArrayList<>();
    public static ConcurrentHashMap<String, Long> namedStartTimes = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Long, Long> startTimes = new ConcurrentHashMap<>();

    static
    {
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
    }

    public static final Object lock = new Object();

    public EventProcessor()
    {

    }

    public static void addEvent(final long eventid, final HashMap<String, String> eventProp, final boolean endEvent)
    {
        synchronized (lock)
        {
            // Taken before the rate-us call, so the recorded time is the moment the call arrived.
            long nowTime = System.currentTimeMillis();
            if (ZRateUs.isActive)
            {
                ZRateUs.onEvent(eventid);   // Passes the event to the rate-us prompt
            }
            if (Singleton.instance != null && ZAnalytics.isEnabled())// checks for the instance and tracking
            {
                Event event = new Event();
                // startTimes is read here but not written in this file. An end event with no
                // recorded start leaves startTime and endTime untouched.
                if (endEvent)   // if end event call of timedevent then get the start time by eventid
                {
                    if (startTimes.containsKey(eventid))
                    {
                        event.startTime = startTimes.get(eventid);
                        event.endTime = nowTime;
                    }
                }
                else
                {
                    event.startTime = nowTime;
                }

                event.eventId = eventid;
                // An empty map is treated like null and leaves properties unassigned.
                if (eventProp != null && eventProp.size() > 0)
                {
                    event.properties = eventProp;
                }
                Activity currentActivity = Utils.getActivity();
                if (currentActivity == null)
                {
                    event.screenName = "";
                }
                else
                {
                    event.screenName = currentActivity.getClass().getCanonicalName();
                }
                events.add(event.toJson());
                Utils.logMessage("Event Added to memory.");
            }
        }
    }
}
