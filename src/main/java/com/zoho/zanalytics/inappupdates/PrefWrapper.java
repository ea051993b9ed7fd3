/*
 * Wraps SharedPreferences reads and writes. The int and boolean setters and getIntPref use the
 * ZAInfo context and the "JProxyHandsetId" file. The methods that take a context use the given
 * file name instead and leave the opened preferences in the static field.
 */
package com.zoho.zanalytics.inappupdates;

import android.content.Context;
import android.content.SharedPreferences;

import com.zoho.zanalytics.ZAInfo;

public class PrefWrapper {
    public static SharedPreferences preferences;

    public static int getIntPref(String key) {
        return ZAInfo.getContext().getSharedPreferences("JProxyHandsetId", 0).getInt(key, 0);
    }

    public static void setIntPref(int val, String key) {
        // apply writes asynchronously, unlike setStringPref, which commits synchronously before
        // returning.
        ZAInfo.getContext().getSharedPreferences("JProxyHandsetId", 0).edit().putInt(key, val).apply();
    }

    public static void setBooleanPref(boolean value, String key) {
        ZAInfo.getContext().getSharedPreferences("JProxyHandsetId", 0).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanPref(Context context, String key, String prefFileName) {
        preferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        return preferences.contains(key) ? preferences.getBoolean(key, false) : false;
    }

    public static String getStringPref(Context context, String key, String prefFileName) {
        preferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        // A missing key yields an empty string rather than null; a stored value is returned as is.
        return preferences.contains(key) ? preferences.getString(key, null) : "";
    }

    public static void setStringPref(Context context, String key, String value, String prefFileName) {
        preferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
