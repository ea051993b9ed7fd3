/*
 * Holds the static state that Engine and Strokes share: the settings map, the current Context and
 * the foreground Activity. Its helpers read device and resource values and turn any exception into
 * an empty string, null or false. refreshMeta re-reads the three values that can change while the
 * app runs and checks them with Inspector before writing them into settings.
 */
package com.zoho.zanalytics.corePackage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

class Gasoline {

    /**
     * Filled by Engine.init and later updated by refreshMeta, so getSetting must not run before it
     * is assigned. As a ConcurrentHashMap it rejects null values, and a put of null throws
     * NullPointerException.
     */
    public static ConcurrentHashMap<String,Object> settings;

    @SuppressLint("StaticFieldLeak")
    public static Activity activity;

    public static Context context;

    public Gasoline() {
        /* Empty Constructor */
    }

    public static String getNetworkCountry() {
        String country = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String simCountryIso = tm.getNetworkCountryIso();
                // The ISO code becomes the country's display name in the default locale; for
                // example "us" gives "United States" with an English locale.
                Locale locale = new Locale("", simCountryIso);
                country = locale.getDisplayName();
            }
        } catch (Exception e) {
            /* Do Nothing */
        }
        return country;
    }

    public static String getNetworkOperator() {
        String serviceProvider = "";
        try {
            TelephonyManager tMang = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tMang != null)
                serviceProvider = tMang.getNetworkOperatorName().trim();
        } catch (Exception e) {
            /* Do Nothing */
        }
        return serviceProvider;
    }

    public static String getStringResource(String key) {
        try {
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws, so a
            // missing resource yields null.
            int resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
            return context.getString(resId);
        } catch (Exception e) {
            return null;
        }
    }

    public static Boolean getBooleanResource(String key) {
        String data = getStringResource(key);
        if (data == null) {
            // Only the exact lowercase "true" gives true; "TRUE", a missing resource or any other
            // text gives false.
            return false;
        } else if (data.equals("true")) {
            return true;
        } else if (data.equals("false")) {
            return false;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getSetting(String settingName) {
        // T is inferred from the caller's target type, so a stored value of another type fails
        // with ClassCastException at the caller.
        return (T) settings.get(settingName);
    }

    public static void refreshMeta() {

        try {

            ConcurrentHashMap<String, Object> newMeta = new ConcurrentHashMap<>();
            /* Refreshing Country Meta */
            newMeta.put("country", Gasoline.getNetworkCountry());
            /* Refreshing Meta */
            newMeta.put("service_provider", Gasoline.getNetworkOperator());
            /* Refreshing Meta */
            newMeta.put("time_zone", Gasoline.getTimeZoneId());

            // The values are checked in their own map first, so an EngineFailure leaves settings
            // unchanged.
            Inspector.INSTANCE.validate(newMeta);

            Gasoline.settings.put("country", Gasoline.getNetworkCountry());
            Gasoline.settings.put("service_provider",Gasoline.getNetworkOperator());
            Gasoline.settings.put("time_zone",Gasoline.getTimeZoneId());

        } catch (Exception e) {
            /* Sending Error Logs */
            if(Boolean.FALSE.equals(Gasoline.getSetting("zanal_config_show_logs"))) {
                /* Do Nothing */
            } else {
                // Errors are logged unless the show-logs setting is Boolean.FALSE, so an absent
                // setting still logs.
                Log.e("ZAnalytics V1.5.5",e.getMessage());
            }
        }
        
    };

    public static String getTimeZoneId() {
        TimeZone tz = TimeZone.getDefault();
        String timeZoneId = tz.getID();
        return timeZoneId;
    }

}
