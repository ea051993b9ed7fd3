/*
 * Posts an app-update statistic in the background: run sends the update id and the user's action
 * to the appupdatestat endpoint with device info attached, and silently drops any failure.
 */
package com.zoho.zanalytics.inappupdates;

import com.zoho.zanalytics.ZAApiRunner;

import java.util.HashMap;

final class Executors$1 implements Runnable {
public final String updateId;
public final String action;

public Executors$1(String updateId, String action) {
    this.updateId = updateId;
    this.action = action;
}

@Override
public void run() {
    try {
        HashMap<String, String> map = new HashMap<>();
        map.put("updateId", updateId);
        map.put("action", action);
        ZAApiRunner.sendRequest("api/janalytic/v4/appupdatestat", map, ZAApiRunner.AdditionalInfo.DEVICE_INFO);
    } catch (Exception ignored) {
    }
}
}
