/*
 * Records how long each activity is on screen. startScreen creates a Screen stamped with the start
 * time and keys it by the activity's canonical class name. endScreen stamps the end time on that
 * Screen and appends its JSON form to recordedJsons. Both methods hold lock while they touch the
 * shared static collections.
 */
package com.zoho.zanalytics;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

class ScreenProcessor {

    public static ArrayList<JSONObject> recordedJsons = new ArrayList<>();
    /**
     * Keyed by canonical class name, so starting the same activity class again replaces the
     * earlier entry.
     */
    public static HashMap<String,Screen> activeScreens = new HashMap<>();

    static {
        new ConcurrentHashMap<>();
    }

    public static final Object lock = new Object();
    public static void startScreen(Activity a) {
        synchronized (lock) {
            if (a == null)
                return;
            // The rate-us screen record is made before the enabled check, so it happens even when
            // analytics is disabled.
            if (ZRateUs.initialised) {
                ZRateUs.recordScreen(a.getClass().getCanonicalName());
            }
            // No Screen is created only when an engine exists and analytics is disabled; with no
            // engine at all, the screen is still recorded.
            if (Singleton.engine != null && !ZAnalytics.isEnabled())
                return;
            Screen screen = new Screen();
            screen.screenName = a.getClass().getCanonicalName();
            screen.startTime = System.currentTimeMillis();
            activeScreens.put(a.getClass().getCanonicalName(), screen);
            Utils.logMessage("Inside new Activity recorded.");
        }
    }

    public static void endScreen(Activity a) {
        synchronized (lock) {
            if (a == null)
                return;
            Screen s = activeScreens.get(a.getClass().getCanonicalName());
            // An end with no matching start is ignored. The entry is not removed afterwards, so it
            // stays in activeScreens.
            if (s == null)
                return;
            s.endTime = System.currentTimeMillis();
            recordedJsons.add(s.toJson());
            Utils.logMessage("End of Activity Recorded.");
        }
    }
}
