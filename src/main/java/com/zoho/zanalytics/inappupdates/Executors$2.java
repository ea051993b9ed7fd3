/*
 * Fetches update information on a worker thread and reports the outcome to a Handler. run builds
 * the request parameters, then either queries the getupdateinfo endpoint when a network is active
 * or reuses the last stored reply. A non-empty network reply is saved to preferences for later
 * offline use. Executors.parseUpdateResponse turns the reply into a Message. Any exception along
 * the way is sent to the same handler as message.obj instead, so the receiver has to check the
 * type of obj.
 */
package com.zoho.zanalytics.inappupdates;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.zoho.zanalytics.ZAApiRunner;
import com.zoho.zanalytics.ZAInfo;

import java.util.HashMap;
import java.util.Locale;

final class Executors$2 implements Runnable {
    public final Handler handler;

    public Executors$2(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            ZAInfo.getSdkKey();
            String langCode = Locale.getDefault().toString();

            HashMap<String, String> reqParams = new HashMap<>();
            reqParams.put("languagecode", langCode);
            reqParams.put("version", ZAInfo.getDeviceId());
            String apiLevel;
            try {
                // If reading the SDK level throws, "0" is sent so the parameter is never missing.
                apiLevel = "" + Build.VERSION.SDK_INT;
            } catch (Exception e) {
                apiLevel = "0";
            }
            reqParams.put("apilevel", apiLevel);
            Context ctx = ZAInfo.getContext();

            // Get updateInfo from network only if the device is connected; otherwise use the cached response.
            boolean isConnected = false;
            // Any failure here leaves isConnected false, which routes the request to the cached
            // reply.
            try {
                ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                isConnected = (activeNetwork != null && activeNetwork.isConnected());
            } catch (Exception ignored) {
            }

            String rspAsStr;
            boolean isCached = false;

            if (isConnected) {
                rspAsStr = ZAApiRunner.sendRequest("api/janalytic/v4/getupdateinfo", reqParams, ZAApiRunner.AdditionalInfo.DEVICE_INFO);
                if (rspAsStr != null && !rspAsStr.isEmpty()) {
                    PrefWrapper.setStringPref(ZAInfo.getContext(), "appupdate_last_network_response", rspAsStr, "JProxyHandsetId");
                }
            } else {
                // Marks the reply as cached, which parseUpdateResponse turns into arg1 = 1 on an
                // update alert.
                isCached = true;
                // With no stored reply this returns "", which fails JSON parsing and reaches the
                // handler as an exception.
                rspAsStr = PrefWrapper.getStringPref(ZAInfo.getContext(), "appupdate_last_network_response", "JProxyHandsetId");
            }
            Message message = Executors.parseUpdateResponse(rspAsStr, isCached);
            handler.sendMessage(message);
        } catch (Exception e) {
            Message message = new Message();
            message.obj = e;
            handler.sendMessage(message);
        }
    }
}
