package app.update;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import updater.Updater;

/**
 * AppUpdateStore provides access to the app update LiveData, shared preferences
 * and related application information.
 */
public interface AppUpdateStore {

    /**
     * The LiveData is raw, so observers must cast each value they receive.
     */
    LiveData getUpdateLiveData();

    void publish(AppUpdateAlertData updateDialogData);

    void trackEvent(String event, UpdateStatsEvent aEvent);

    SharedPreferences getPreferences();

    int getStoredVersionCode();

    AppUpdateAlertData getUpdateInfo();

    Updater getAppUpdater();

    String getPackageName();

    String getInstallerPackage();

    /**
     * This is the only member here that needs a Context from the caller.
     */
    boolean isUpdateSupported(Context context);
}
