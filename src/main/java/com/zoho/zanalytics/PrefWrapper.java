/*
 * Static helpers over SharedPreferences: string and boolean get and put on a named preferences
 * file, bitmaps stored as Base64-encoded PNG strings, and default flags kept in the
 * "JProxyHandsetId" file reached through the engine's context. The helpers that take a file name
 * also store the opened SharedPreferences in the static prefs field, so that field holds whichever
 * file was opened last. Writes through commit are synchronous, while putDefaultBoolean writes with
 * apply.
 */
package com.zoho.zanalytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

class PrefWrapper {
    public static SharedPreferences prefs;

    public static void clearBitmap(Context context)
    {
        // Clears key "bitmap" in the "sff" file, whatever key and file saveBitmap was given.
        SharedPreferences settings = context.getSharedPreferences("sff",0);
        String key = "bitmap";
        if(settings.contains(key)){
            SharedPreferences.Editor editor = settings.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    public static Bitmap loadBitmap(Context context, String key, String prefkey) {
        byte[] b;
        try {
            // A missing key yields "", which decodes to an empty array for which decodeByteArray
            // returns null. Invalid Base64 throws and is caught, which also gives null.
            b = Base64.decode(getString(context, key, prefkey), 0);
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        }catch (Exception e){
            e.getMessage();
            return null;
        }
    }

    /**
     * A missing key gives false, the same as a stored false.
     */
    public static boolean getBoolean2(Context context, String key,String prefkey) {
        prefs = context.getSharedPreferences(prefkey, 0);
        if(prefs.contains(key)){
            return prefs.getBoolean(key, false);
        }
        else return false;
    }

    /**
     * An unset key reads as true.
     */
    public static boolean getDefaultTrueBoolean(String key){
        return getDefaultPrefs().getBoolean(key,true);
    }
    public static void putDefaultBoolean(boolean isTrue,String key){
        getDefaultPrefs().edit().putBoolean(key,isTrue).apply();
    }


    public static SharedPreferences getDefaultPrefs(){
        // Requires Singleton.engine to be set, since its context opens the file.
        return Singleton.engine.getContext().getSharedPreferences("JProxyHandsetId",0);
    }
    /**
     * Returns "" when the key is absent.
     */
    public static String getString(Context context, String key,String prefkey) {
        prefs = context.getSharedPreferences(prefkey, 0);
        if(prefs.contains(key)){
            return prefs.getString(key, null);
        }
        else return "";
    }

    /**
     * Reads as true until the flag is written.
     */
    public static boolean isSendCrashAlone(){
        return getDefaultPrefs().getBoolean("default_send_crash_alone",true);
    }

    public static boolean saveBitmap(Bitmap bitmap, Context context, String key, String prefkey) {
        try {
            ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
            putString(context, key, Base64.encodeToString(byteArrayBitmapStream.toByteArray(), 0), prefkey);
            return true;
        }
        catch (Throwable e) {

        }
        return false;
    }

    public static void putBoolean2(Context context, String key, boolean value,String prefKey) {
        prefs = context.getSharedPreferences(prefKey, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putString(Context context, String key, String value, String prefkey) {
        prefs = context.getSharedPreferences(prefkey, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
