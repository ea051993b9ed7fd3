/*
 * Holds a shared static JSON object and reports the current session's start time, or -1 when there
 * is no current session.
 */
package com.zoho.zanalytics;

import org.json.JSONObject;

class BasicInfo {

    public static JSONObject basicJson = new JSONObject();

    public BasicInfo() {
    }

    public static long getSessionStartTime() {
        if (SessionProcessor.getCurrentSession() == null) {
            return -1L;
        }
        return SessionProcessor.getCurrentSession().startTime;
    }

}
