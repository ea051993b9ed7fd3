/*
 * Keeps one shared Session object and updates it in place. startSession records the start battery
 * level, network type, orientation and start time; endSession records the end time and battery
 * level. When rate-us is initialised, endSession also passes it the duration in seconds and saves
 * its progress. Exceptions in both methods are swallowed.
 */
package com.zoho.zanalytics;

import android.app.Activity;

class SessionProcessor {
    public static Session currentSession = new Session();
    public static final Object lock = new Object();

    /**
     * Only this getter holds lock; startSession and endSession write the fields without it.
     */
    public static Session getCurrentSession() {
        synchronized (lock) {
            return currentSession;
        }
    }

    public static void endSession(Activity activity) {
        try {
            currentSession.endTime = System.currentTimeMillis(); //end time
            currentSession.endBatteryLevel = Utils.getBatteryLevel(activity.getApplicationContext()); // battery level
            if(ZRateUs.initialised){
                // Each timestamp is cut to whole seconds before subtracting: a start of 1500 ms
                // and an end of 3400 ms give 3 - 1 = 2.
                ZRateUs.recordSessionDuration((int)(currentSession.endTime / 1000 - currentSession.startTime / 1000));
                ZRateUs.saveProgress();
            }
        }catch (Exception e){}
    }

    public static void startSession(Activity activity) {
        try {
            currentSession.startBatteryLevel = Utils.getBatteryLevel(activity.getApplicationContext()); // battery level
            currentSession.networkType = Utils.getNetworkType2();
            currentSession.screenOrientation = Utils.getScreenOrientation();
            currentSession.startTime = System.currentTimeMillis(); // session start time
        }catch (Exception e){}
    }
}
