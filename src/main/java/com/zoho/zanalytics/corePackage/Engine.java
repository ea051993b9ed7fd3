package com.zoho.zanalytics.corePackage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Engine exposes process-wide state held in static fields of Gasoline and AppFlags. The setting
 * getters read Gasoline.settings, which stays null until init runs.
 */
public abstract class Engine {

    public Strokes strokes = new Strokes();

    public Context getContext() {
        return Gasoline.context;
    }

    public Activity getActivity() {
        return Gasoline.activity;
    }

    public static boolean isInitialized() {
        return AppFlags.initialized;
    }

    public static void setInitialized(boolean initialized) {
        AppFlags.initialized = initialized;
    }

    public static int getActivityCount() {
        return AppFlags.activityCount;
    }

    public static boolean isActive() {
        return AppFlags.active;
    }

    public static void setActive(boolean enabled) {
        AppFlags.active = enabled;
    }

    /**
     * Get the sync adapter flag from the config.
     *
     * @return true if the sync adapter is enabled in the config, otherwise false.
     */
    public Boolean getSyncAdapter() {
        return Gasoline.getSetting( Inspector.Meta.ZANALYTICS_SYNC_ADAPTER);
    }

    /**
     * Get the current installed Android Version.
     *
     * @return OS Version
     */
    public String getOsVersion() {
        return Gasoline.getSetting("os_version");
    }

    /**
     * Get the App specific API token.
     *
     * @return AppToken
     */
    public String getApiToken() {
        return Gasoline.getSetting( Inspector.Meta.ZANALYTICS_APP_TOKEN);
    }

    /**
     * Get the configured App mode (development/production/testing).
     *
     * @return App mode
     */
    public int getMode() {
        // Throws NumberFormatException if the stored value is not an integer. After a successful
        // init, validation has limited it to "0", "1" or "2".
        return Integer.parseInt(Gasoline.getSetting( Inspector.Meta.ZANALYTICS_MODE));
    }

    /**
     * Get the App Name
     *
     * @return App Name
     */
    public String getAppName() {
        return Gasoline.getSetting("app_name");
    }

    /**
     * Get the App release Version.
     *
     * @return App release Version
     */
    public String getReleaseVersion() {
        return Gasoline.getSetting("release_version");
    }

    /**
     * Get the current App Version Name.
     *
     * @return App Version
     */
    public String getVersionName() {
        return Gasoline.getSetting("version_name");
    }

    /**
     * Get the application base URL.
     *
     * @return Application base URL
     */
    public String getBaseUrl() {
        return Gasoline.getSetting( Inspector.Meta.ZANALYTICS_BASE_URL);
    }

    /**
     * Gets the network country.
     *
     * @return Network country
     */
    public String getCountry() {
        return Gasoline.getSetting("country");
    }

    /**
     * Gets the device name.
     *
     * @return Device name
     */
    public String getDeviceName() {
        return Gasoline.getSetting("device_name");
    }

    /**
     * Get the Device’s unique ID.
     *
     * @return Device’s unique ID
     */
    public String getDeviceUdid() {
        return Gasoline.getSetting("device_udid");
    }

    /**
     * Get the configured App ID.
     *
     * @return App ID of the application
     */
    public String getAppId() {
        return Gasoline.getSetting( Inspector.Meta.ZANALYTICS_APP_ID);
    }

    /**
     * Gets the network Service Provider.
     *
     * @return Network Service Provider
     */
    public String getServiceProvider() {
        return Gasoline.getSetting("service_provider");
    }

    /**
     * Gets the current TimeZone.
     *
     * @return Current device TimeZone
     */
    public String getTimeZone() {
        return Gasoline.getSetting("time_zone");
    }

    /**
     * Get whether the App should show Logs.
     *
     * @return Whether Logs are enabled
     */
    public Boolean getShowLogs() {
        // Reads the same key as Inspector.Meta.ZANALYTICS_SHOW_LOGS. Init stores a Boolean there,
        // which is false unless the resource is exactly "true".
        return Gasoline.getSetting("zanal_config_show_logs");
    }

    /**
     * Initialize the Engine
     *
     * @param application Request the initialization of ZAnalytics, it should be the application object.
     * */
    public void init(Application application, Valves stateListener) throws EngineFailure {

        // Set first because every resource and telephony lookup below reads Gasoline.context.
        Gasoline.context = application;

        // Set before any setting is loaded. The flag is cleared again if init ends in
        // EngineFailure.
        setInitialized(true);

        try {
            //Initialize all config settings
            Gasoline.settings = new ConcurrentHashMap<>();

            // Falls back to an empty string if the label cannot be loaded. validate then rejects
            // it as "Invalid App Name", because the pattern needs at least one character.
            String appName = "";

            try{
                ApplicationInfo applicationInfo = Gasoline.context.getApplicationInfo();
                appName = applicationInfo.loadLabel(Gasoline.context.getPackageManager()).toString();
            }
            catch (Exception e){
                /* Do Nothing */
            }
            Gasoline.settings.put("app_name", appName);

            // getStringResource returns null for a missing resource. ConcurrentHashMap rejects
            // null values with NullPointerException, so any missing config string makes init fail.
            Gasoline.settings.put( Inspector.Meta.ZANALYTICS_APP_TOKEN, Gasoline.getStringResource(Inspector.Meta.ZANALYTICS_APP_TOKEN));

            Gasoline.settings.put( Inspector.Meta.ZANALYTICS_MODE,Gasoline.getStringResource(Inspector.Meta.ZANALYTICS_MODE));

            Gasoline.settings.put( Inspector.Meta.ZANALYTICS_BASE_URL, Gasoline.getStringResource(Inspector.Meta.ZANALYTICS_BASE_URL));

            Gasoline.settings.put( Inspector.Meta.ZANALYTICS_APP_ID, Gasoline.getStringResource(Inspector.Meta.ZANALYTICS_APP_ID));

            String versionName = "";
            try{
                PackageInfo packageInfo = Gasoline.context.getPackageManager().getPackageInfo(Gasoline.context.getPackageName(), 0);
                // versionName may be null if the manifest declares none. The put below would then
                // throw and fail init.
                versionName = packageInfo.versionName;
            }
            catch (PackageManager.NameNotFoundException e){
                /* Do Nothing */
            }
            Gasoline.settings.put("version_name", versionName);

            String releaseVersion = "";
            try{
                PackageInfo info = Gasoline.context.getPackageManager().getPackageInfo(Gasoline.context.getPackageName(), 0);
                int versionCode = info.versionCode;
                // Decimal form of the version code, e.g. 42 becomes "42".
                releaseVersion =  versionCode + "";
            }catch (Exception e){
                /* Do Nothing */
            }
            Gasoline.settings.put("release_version",releaseVersion);

            Gasoline.settings.put("country",Gasoline.getNetworkCountry());

            Gasoline.settings.put("os_version",Build.VERSION.RELEASE);

            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // The prefix check is case-sensitive. Manufacturer "Google" with model "Pixel 7" gives
            // "Google Pixel 7", while model "Google Pixel 7" stays unchanged.
            if (!model.startsWith(manufacturer)) {
                model = manufacturer + " " + model;
            }
            Gasoline.settings.put("device_name",model);

            Gasoline.settings.put( Inspector.Meta.ZANALYTICS_SHOW_LOGS,Gasoline.getBooleanResource(Inspector.Meta.ZANALYTICS_SHOW_LOGS));

            Gasoline.settings.put( Inspector.Meta.ZANALYTICS_SYNC_ADAPTER, Gasoline.getBooleanResource(Inspector.Meta.ZANALYTICS_SYNC_ADAPTER));

            String uid = "";
            try {
                // Lookup order is Build.SERIAL, then ANDROID_ID when the serial is null or
                // "unknown", then the telephony device ID. A SecurityException or any other
                // exception leaves uid as "".
                final String androidId = Settings.Secure.getString(Gasoline.context.getContentResolver(), Settings.Secure.ANDROID_ID);
                String personalID = null;
                personalID = Build.SERIAL;
                if (personalID == null || personalID.equals("unknown")) {
                    if (androidId != null)
                        personalID = androidId;
                    else {
                        TelephonyManager tManager = (TelephonyManager) Gasoline.context.getSystemService(Context.TELEPHONY_SERVICE);

                        if (tManager == null)
                            personalID = null;
                        else
                            personalID = tManager.getDeviceId();

                    }
                }
                uid = personalID;
            } catch (Exception e) {
                // In case any security exception occur we need to catch here
            }

            // If every source yields null, this put throws and init fails.
            Gasoline.settings.put("device_udid",uid);
            Gasoline.settings.put("service_provider",Gasoline.getNetworkOperator());
            Gasoline.settings.put("time_zone",Gasoline.getTimeZoneId());

            // Runs only after every value has been collected. Any invalid entry aborts init before
            // lifecycle registration.
            Inspector.INSTANCE.validate(Gasoline.settings);
        }catch (Exception e) {
            // Only the message is kept, not the cause. A NullPointerException from the map can
            // carry a null message.
            setInitialized(false);
            throw new EngineFailure(e.getMessage());
        }

        // Reached only when all settings were stored and validated.
        strokes.register(this, stateListener);
    }

    public void refresh() {
        // Re-reads only country, service provider and time zone. All other settings keep their
        // init values.
        Gasoline.refreshMeta();
    }

}
