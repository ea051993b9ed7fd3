/*
 * Holds the shared single-thread executor for update work and turns the update-info JSON into a
 * Message. parseUpdateResponse yields alert data when hasupdate is true, or fallback data when the
 * app is reported as not supported. sendUpdateStat queues a stat request on the executor,
 * recreating the executor first if it was shut down.
 */
package com.zoho.zanalytics.inappupdates;

import android.os.Message;

import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-thread executor for app-update work and parsing of update responses.
 */
class Executors {
    /**
     * sendUpdateStat reassigns this once it is shut down, so a reference kept elsewhere may still
     * point to the old, shut-down executor.
     */
    public static ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();

    /**
     * Parses the update info response into a message whose obj is either
     * {@link AppUpdateAlertData} or {@link AppUpdateNotSupportedFallbackData}.
     */
    public static Message parseUpdateResponse(String response, boolean isCached) throws JSONException {
        JSONObject responseJson = new JSONObject(response);
        // The "result" member is itself a JSON string, so it is parsed a second time; a missing
        // key throws JSONException.
        JSONObject result = new JSONObject(responseJson.getString("result"));
        Message message = new Message();
        Object data;
        // getBoolean requires hasupdate to be present, while the optX reads below fall back to an
        // empty string or 0.
        if (result.getBoolean("hasupdate")) {
            AppUpdateAlertData alertData = new AppUpdateAlertData();
            data = alertData;
            alertData.updateId = result.getString("updateid");
            alertData.currentVersion = result.optString("currentversion");
            JSONObject updateDetails = result.getJSONObject("updatedetails");
            alertData.metadata = updateDetails.optString("metadata");
            alertData.reminder = updateDetails.optString("reminder");
            alertData.option = updateDetails.getString("option");
            alertData.storeUrl = updateDetails.optString("storeurl");
            alertData.toForce = updateDetails.optInt("toforce");
            alertData.popupType = updateDetails.optInt("popuptype");
            JSONObject popupInfo = result.optJSONObject("popupinfo");
            if (popupInfo != null) {
                alertData.description = popupInfo.optString("description");
                alertData.title = popupInfo.optString("title");
                alertData.remindMeLater = popupInfo.optString("remindmelater");
                alertData.updateNow = popupInfo.optString("updatenow");
                alertData.ignore = popupInfo.optString("ignore");
            }
            // arg1 is 1 only for a cached alert; the fallback path leaves it at 0.
            message.arg1 = isCached ? 1 : 0;
        } else {
            // No update while issupported is true means there is nothing to show, and this is
            // reported as an IllegalStateException that the caller passes on as the message
            // object.
            if (result.optBoolean("issupported", false)) {
                throw new IllegalStateException("No update available");
            }
            AppUpdateNotSupportedFallbackData fallbackData = new AppUpdateNotSupportedFallbackData();
            data = fallbackData;
            fallbackData.alertType = result.optInt("alerttype", 0);
            fallbackData.updateId = result.optString("updateid", "");
            JSONObject popupInfo = result.optJSONObject("popupinfo");
            if (popupInfo != null) {
                // Inside popupinfo, title and description are required and throw if absent, unlike
                // installlater.
                fallbackData.title = popupInfo.getString("title");
                fallbackData.installLater = popupInfo.optString("installlater");
                fallbackData.description = popupInfo.getString("description");
            }
        }
        message.obj = data;
        return message;
    }

    public static void sendUpdateStat(String updateId, String action) {
        if (executor.isShutdown()) {
            executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        }
        executor.submit(new Executors$1(updateId, action));
    }

    public Executors() {}
}
