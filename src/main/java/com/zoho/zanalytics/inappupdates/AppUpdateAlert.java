/*
 * Decides whether and how to prompt the user to update the app, using a server response that is
 * fetched on a background executor or restored from saved state. checkForUpdate either refreshes
 * an alert fragment already on screen, re-shows a response it already holds, or queues a fetch
 * whose result reaches showAlert on the main thread through a Handler. showAlert applies
 * per-device preference rules (ignored versions, remind-later delays, escalation to a forced
 * alert) and then shows a plain dialog, an alert fragment, or a Play Core in-app update flow.
 * Results from those flows come back through onActivityResult and the install-state listener, and
 * outcomes are broadcast locally as named events. State survives recreation only if the bundle
 * from onSaveInstanceState is passed back to the constructor.
 */
package com.zoho.zanalytics.inappupdates;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.zoho.zanalytics.ZAInfo;
import com.zoho.zanalytics.ZAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUpdateAlert {
    /**
     * Host activity; it supplies the fragment manager and the preferences context, and it is the
     * activity passed to Play Core when an update flow is started for a result.
     */
    public AppCompatActivity activity = null;
    public LocalBroadcastManager broadCastManager;
    public AlertDialog dialog;
    public AppUpdateManager appUpdateManager;
    /**
     * Last update response, either AppUpdateAlertData or AppUpdateNotSupportedFallbackData;
     * showAlert ignores any other type. It is kept so the alert can be shown again after
     * recreation or after a cancelled flow.
     */
    public Object resp = null;
    /**
     * Set when the handler's message had arg1 equal to 1; alerts from such data go on only if
     * their type is "3", and fallback type 1 is dropped.
     */
    public boolean isServedFromCache = false;
    /**
     * Set by showAlert when forceFlag is 2 and alertType is "3"; it sends that response to the
     * alert fragment instead of Play Core, and makes a cancelled request 601 show the alert again.
     */
    public boolean isAndroidForceUpdate = false;
    /**
     * Set once a Play Core flow has been launched; while it is true, showAlert returns at once so
     * no second prompt stacks on the running flow. It is saved and restored with the instance
     * state.
     */
    public boolean isPlayCoreUpdateFlowStarted = false;
    public AppUpdateEventNotifier notifier = new AppUpdateEventNotifier();
    /**
     * Turns Play Core install statuses into broadcast events. A cancelled status also records the
     * update as ignored, and the downloaded status (11) immediately asks the manager to complete
     * the install. Statuses not listed send no event.
     */
    public InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            switch (state.installStatus()) {
                case 0:
                    AppUpdateAlert.this.sendEvent(AppUpdateAlertEvents.FLEXIBLE_FLOW_UNKNOWN);
                    return;
                case 1:
                    AppUpdateAlert.this.sendEvent(AppUpdateAlertEvents.FLEXIBLE_FLOW_PENDING);
                    return;
                case 2:
                    AppUpdateAlert.this.sendEvent(AppUpdateAlertEvents.FLEXIBLE_FLOW_DOWNLOADING);
                    return;
                case 3:
                    AppUpdateAlert.this.sendEvent(AppUpdateAlertEvents.FLEXIBLE_FLOW_INSTALLING);
                    return;
                case 4:
                    AppUpdateAlert.this.sendEvent(AppUpdateAlertEvents.FLEXIBLE_FLOW_INSTALLED);
                    return;
                case 5:
                    AppUpdateAlert.this.sendEvent(AppUpdateAlertEvents.FLEXIBLE_FLOW_FAILED);
                    return;
                case 6:
                    AppUpdateAlert.this.sendEvent(AppUpdateAlertEvents.FLEXIBLE_FLOW_CANCELLED);
                    // Only AppUpdateAlertData carries an updateId, so a fallback response or null
                    // leaves the ignore flag untouched.
                    Object response = AppUpdateAlert.this.resp;
                    if (response == null || !(response instanceof AppUpdateAlertData)) {
                        return;
                    }
                    AppUpdateAlert.this.ignoreUpdate(((AppUpdateAlertData) response).updateId);
                    return;
                case 11:
                    AppUpdateAlert.this.sendEvent(AppUpdateAlertEvents.FLEXIBLE_FLOW_DOWNLOADED);
                    AppUpdateAlert.this.completeUpdateRequest();
                    return;
                default:
                    return;
            }
        }
    };

    public interface AlertInfoCallBack {
    }

    public interface AlertFlowCompleteListener {
    }

    public interface UpdatePopupStatus {
    }

    public interface VersionInfoCallBack {
    }

    /**
     * Restores state written by onSaveInstanceState. Each key is read only when present, so a null
     * or partial bundle leaves the defaults: a null response and all flags false.
     */
    public AppUpdateAlert(AppCompatActivity appCompatActivity, Bundle bundle) {
        this.activity = appCompatActivity;
        this.broadCastManager = LocalBroadcastManager.getInstance(appCompatActivity.getApplicationContext());
        if (bundle != null) {
            if (bundle.containsKey("respObject")) {
                this.resp = bundle.getParcelable("respObject");
            }
            if (bundle.containsKey("isAndroidForceUpdate")) {
                this.isAndroidForceUpdate = bundle.getBoolean("isAndroidForceUpdate");
            }
            if (bundle.containsKey("isPlayCoreUpdateFlowStarted")) {
                this.isPlayCoreUpdateFlowStarted = bundle.getBoolean("isPlayCoreUpdateFlowStarted");
            }
            if (bundle.containsKey("isServedFromCache")) {
                this.isServedFromCache = bundle.getBoolean("isServedFromCache");
            }
        }
    }

    /**
     * Writes nothing when there is no response, so a recreated instance then starts with all three
     * flags false. A response of another type still has its flags saved, but it gets no
     * "respObject" entry.
     */
    public void onSaveInstanceState(Bundle bundle) {
        Object response = this.resp;
        if (response != null) {
            if (response instanceof AppUpdateAlertData) {
                bundle.putParcelable("respObject", (AppUpdateAlertData) response);
            } else if (response instanceof AppUpdateNotSupportedFallbackData) {
                bundle.putParcelable("respObject", (AppUpdateNotSupportedFallbackData) response);
            }
            bundle.putBoolean("isAndroidForceUpdate", this.isAndroidForceUpdate);
            bundle.putBoolean("isPlayCoreUpdateFlowStarted", this.isPlayCoreUpdateFlowStarted);
            bundle.putBoolean("isServedFromCache", this.isServedFromCache);
        }
    }

    /**
     * Dismisses any plain dialog first, then returns without checking when the app came from one
     * of the listed installers. One of three paths follows: an existing "appupdatealert" fragment
     * gets fresh Play Core info, a response already held is shown directly, or a fetch is queued
     * on the shared executor. Exceptions thrown by showAlert for a held response are swallowed.
     */
    public void checkForUpdate() {
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (this.activity == null) {
            return;
        }
        // A null installer name passes the check below and the update check goes on.
        String installerPackageName = this.activity.getPackageManager().getInstallerPackageName(this.activity.getPackageName());
        if (installerPackageName != null && (installerPackageName.equals("com.amazon.venezia") || installerPackageName.equals("com.sec.android.app.samsungapps") || installerPackageName.equals("com.sec.knox.containeragent"))) {
            return;
        }
        // Runs on the main thread: obj becomes the held response and arg1 == 1 marks it as cached.
        // Any exception from showAlert is reported as IMPRESSION_FAILED_EVENT instead of escaping
        // the handler.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                try {
                    AppUpdateAlert.this.resp = message.obj;
                    AppUpdateAlert.this.isServedFromCache = message.arg1 == 1;
                    AppUpdateAlert.this.showAlert(message.obj);
                } catch (Exception e) {
                    AppUpdateAlert.this.sendEvent(AppUpdateAlertEvents.IMPRESSION_FAILED_EVENT);
                }
            }
        };
        // A fragment with this tag means an alert is already on screen, for example after
        // recreation.
        final AppUpdateAlertFragment appUpdateAlertFragment = (AppUpdateAlertFragment) this.activity.getSupportFragmentManager().findFragmentByTag("appupdatealert");
        if (appUpdateAlertFragment == null) {
            // With no fragment but a held response, such as one restored from the bundle, the
            // response is shown again without a new fetch.
            Object response = this.resp;
            if (response != null) {
                try {
                    showAlert(response);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            // The shared executor is recreated if an earlier onDestroy shut it down.
            if (Executors.executor.isShutdown()) {
                Executors.executor = java.util.concurrent.Executors.newSingleThreadExecutor();
            }
            // The task receives the main-thread handler defined above, which is how a fetched
            // response reaches showAlert.
            Executors.executor.submit(new Executors.UpdateInfoTask(handler));
            return;
        }
        // Refreshes the update info of the existing fragment; if Play Core fails, the fragment is
        // asked to dismiss itself.
        if (this.appUpdateManager == null) {
            this.appUpdateManager = AppUpdateManagerFactory.create(this.activity);
        }
        this.appUpdateManager.getAppUpdateInfo().addOnCompleteListener(new OnCompleteListener<AppUpdateInfo>() {
            @Override
            public void onComplete(Task<AppUpdateInfo> task) {
                if (task.isSuccessful()) {
                    appUpdateAlertFragment.appUpdateInfo = task.getResult();
                } else {
                    appUpdateAlertFragment.dismissAlert(false, false);
                }
            }
        });
    }

    /**
     * Unregisters the install listener and the event receiver, then shuts the shared executor
     * down, which interrupts a running fetch; checkForUpdate creates a new executor the next time
     * it is needed.
     */
    public void onDestroy() {
        if (this.appUpdateManager != null && this.installStateUpdatedListener != null) {
            this.appUpdateManager.unregisterListener(this.installStateUpdatedListener);
        }
        try {
            // Failures here are ignored so that the executor shutdown below still runs.
            this.broadCastManager.unregisterReceiver(this.notifier);
        } catch (Exception e) {
        }
        Executors.executor.shutdownNow();
    }

    public void onActivityResult(int requestCode, int resultCode) {
        // 601 is the request code that UpdateInfoCompleteListener uses when it starts a flow for
        // alert type 2.
        if (requestCode == 601) {
            if (resultCode == -1) {
                // Result -1 is reported as installed, and any plain dialog is dismissed.
                sendEvent(AppUpdateAlertEvents.IMMEDIATE_FLOW_INSTALLED);
                Dialog dialog = this.dialog;
                if (dialog != null && dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            } else if (resultCode == 0) {
                sendEvent(AppUpdateAlertEvents.IMMEDIATE_FLOW_CANCELLED);
                // For a forced response the alert is shown again after a cancel; any exception
                // from showAlert is ignored.
                if (this.isAndroidForceUpdate) {
                    try {
                        showAlert(this.resp);
                    } catch (Exception e) {
                    }
                }
            } else if (resultCode == 1) {
                sendEvent(AppUpdateAlertEvents.IMMEDIATE_FLOW_FAILED);
            }
            // Only a cancel counts as remind-later. It stamps today's date and raises the click
            // count, which showAlert later uses for its delay and escalation checks.
            Object response = this.resp;
            if (response != null && (response instanceof AppUpdateAlertData) && resultCode == 0) {
                remindMeLater(((AppUpdateAlertData) response).updateId);
            }
        } else if (requestCode != 599 || resultCode != 0) {
        } else {
            // Reached only for request code 599 with result 0, a cancelled flow for alert type 1;
            // every other pair of code and result falls through with no action. The cancel is
            // treated as ignoring the update.
            Object response = this.resp;
            if (response != null && (response instanceof AppUpdateAlertData)) {
                ignoreUpdate(((AppUpdateAlertData) response).updateId);
            }
            sendEvent(AppUpdateAlertEvents.FLEXIBLE_FLOW_CANCELLED);
        }
    }

    /**
     * Re-shows a held response only when it is a type "3" alert with forceFlag 0 or 1, the two
     * paths that use a dialog or a fragment instead of Play Core; errors are ignored.
     */
    public void resumeForcedUpdate() {
        try {
            Object response = this.resp;
            if (response == null || !(response instanceof AppUpdateAlertData) || !((AppUpdateAlertData) response).alertType.equals("3")) {
                return;
            }
            if (((AppUpdateAlertData) this.resp).forceFlag != 1) {
                if (((AppUpdateAlertData) this.resp).forceFlag != 0) {
                    return;
                }
            }
            showAlert(this.resp);
        } catch (Exception e) {
        }
    }

    /**
     * Checks a response and presents it. A missing context, the listed installers or a running
     * Play Core flow stop it early. AppUpdateAlertData goes through the preference checks and then
     * one of three presentations chosen by forceFlag; AppUpdateNotSupportedFallbackData shows a
     * fallback dialog. Exceptions such as a non-numeric alertType on the Play Core path escape to
     * the caller.
     */
    public void showAlert(Object response) {
        if (ZAInfo.getContext() == null) {
            return;
        }
        String installerPackageName = ZAInfo.getContext().getPackageManager().getInstallerPackageName(ZAInfo.getContext().getPackageName());
        // This list adds two more installers to the three that checkForUpdate checks.
        if (installerPackageName != null && (installerPackageName.equals("com.amazon.venezia") || installerPackageName.equals("com.sec.android.app.samsungapps") || installerPackageName.equals("com.sec.knox.containeragent") || installerPackageName.equals("com.xiaomi.market") || installerPackageName.equals("com.miui.miuilite"))) {
            return;
        }
        if (this.isPlayCoreUpdateFlowStarted) {
            return;
        }
        // 1 means Play services are usable; it becomes 0 when the availability check returns
        // anything other than 0.
        int playServicesAvailable = 1;
        if (response instanceof AppUpdateAlertData) {
            final AppUpdateAlertData appUpdateAlertData = (AppUpdateAlertData) response;
            // Alert type "4" is never shown; it only reports a failed impression.
            if (appUpdateAlertData.alertType.equalsIgnoreCase("4")) {
                sendEvent(AppUpdateAlertEvents.CRITERIA_FOR_IMPRESSION_FAILED_EVENT);
                return;
            }
            // The response priority is stored as the number of remind-later clicks beyond which
            // the alert is escalated to type "3"; a stored 0 turns escalation off.
            PrefWrapper.setIntPref(appUpdateAlertData.priority, "appupdate_to_force_time");
            // The key "appupdate_version" holds a device id. When it differs from the current id,
            // all stored prompt state is reset and the alert goes on to be shown.
            if (!PrefWrapper.getStringPref(this.activity, "appupdate_version", "JProxyHandsetId").equalsIgnoreCase(ZAInfo.getDeviceId())) {
                PrefWrapper.setStringPref(this.activity, "appupdate_version", ZAInfo.getDeviceId(), "JProxyHandsetId");
                PrefWrapper.setBooleanPref(false, "is_appupdate_cancelled");
                PrefWrapper.setStringPref(this.activity, "appupdate_popup_last_show_date", "", "JProxyHandsetId");
                PrefWrapper.setStringPref(this.activity, "available_update_version", appUpdateAlertData.appName, "JProxyHandsetId");
            } else if (PrefWrapper.getBooleanPref(this.activity, "is_appupdate_cancelled", "JProxyHandsetId") && PrefWrapper.getStringPref(this.activity, "available_update_version", "JProxyHandsetId").equalsIgnoreCase(appUpdateAlertData.appName) && !appUpdateAlertData.alertType.equals("3") && !appUpdateAlertData.alertType.equals("2")) {
                sendEvent(AppUpdateAlertEvents.CRITERIA_FOR_IMPRESSION_FAILED_EVENT);
                return;
            } else {
                // A new version name clears the earlier ignore, so that version gets its own
                // chance.
                if (!PrefWrapper.getStringPref(this.activity, "available_update_version", "JProxyHandsetId").equalsIgnoreCase(appUpdateAlertData.appName)) {
                    PrefWrapper.setBooleanPref(false, "is_appupdate_cancelled");
                }
                PrefWrapper.setStringPref(this.activity, "available_update_version", appUpdateAlertData.appName, "JProxyHandsetId");
                String stringPref = PrefWrapper.getStringPref(this.activity, "appupdate_popup_last_show_date", "JProxyHandsetId");
                // Parse failures, from a bad stored date or a non-numeric latestVersion, are
                // swallowed; the delay and escalation checks are then skipped and the alert goes
                // on.
                try {
                    // An empty date means remind-later has not been pressed since the last reset,
                    // so no delay applies.
                    if (!stringPref.isEmpty()) {
                        // Formatting now and parsing it back truncates today to midnight, like the
                        // stored date, so the difference is a whole number of days: three days
                        // back gives 259200000 ms / 86400000.0 = 3. Rounding keeps a 23- or
                        // 25-hour day across a clock change counting as 1.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        // Whole days since the popup was last postponed.
                        if (((int) Math.round((simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime() - simpleDateFormat.parse(stringPref).getTime()) / 86400000.0)) >= Integer.parseInt(appUpdateAlertData.latestVersion) || appUpdateAlertData.alertType.equals("3")) {
                            // Escalation: with a stored threshold of 2, the third remind-later
                            // click (3 > 2) makes this showing a type "3" alert. The check runs
                            // only when the wait has passed or the type is already "3".
                            if (PrefWrapper.getIntPref("appupdate_remind_me_clicks") > PrefWrapper.getIntPref("appupdate_to_force_time") && PrefWrapper.getIntPref("appupdate_to_force_time") != 0) {
                                appUpdateAlertData.alertType = "3";
                            }
                        } else {
                            // Too soon since the last remind-later, so no alert is shown, only a
                            // failed-impression event.
                            sendEvent(AppUpdateAlertEvents.CRITERIA_FOR_IMPRESSION_FAILED_EVENT);
                            return;
                        }
                    }
                } catch (Exception e) {
                }
            }
            // From cached data, only type "3" alerts go on.
            if (this.isServedFromCache && !appUpdateAlertData.alertType.equalsIgnoreCase("3")) {
                return;
            }
            // forceFlag 2 means Play Core: type "3" is sent to the fragment path below with
            // isAndroidForceUpdate set, and other types start an in-app flow keyed by alertType as
            // a number, where only 1 and 2 are acted on.
            if (appUpdateAlertData.forceFlag == 2) {
                if (appUpdateAlertData.alertType.equalsIgnoreCase("3")) {
                    this.isAndroidForceUpdate = true;
                } else {
                    final int updateType = Integer.parseInt(appUpdateAlertData.alertType);
                    final String updateId = appUpdateAlertData.updateId;
                    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.activity) != 0) {
                        playServicesAvailable = 0;
                    }
                    if (playServicesAvailable == 0) {
                        sendEvent(AppUpdateAlertEvents.PLAY_SERVICE_NOT_AVAILABLE);
                        return;
                    }
                    // A new manager replaces any earlier one. The listener finishes the work
                    // asynchronously, and this call returns at once.
                    this.appUpdateManager = AppUpdateManagerFactory.create(this.activity);
                    this.appUpdateManager.getAppUpdateInfo().addOnCompleteListener(new UpdateInfoCompleteListener(updateType, updateId));
                    return;
                }
            }
            // forceFlag 1, or the redirected forced case, shows the custom alert fragment.
            if (appUpdateAlertData.forceFlag == 1 || (appUpdateAlertData.forceFlag == 2 && this.isAndroidForceUpdate)) {
                final FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
                final AppUpdateAlertFragment appUpdateAlertFragment = new AppUpdateAlertFragment();
                // Types "3" and "2" can't be dismissed by back or by an outside touch; type "1" is
                // locked too when the UI has no icon.
                if (appUpdateAlertData.alertType.equalsIgnoreCase("3") || appUpdateAlertData.alertType.equalsIgnoreCase("2")) {
                    appUpdateAlertFragment.setCancelable(false);
                }
                AppUpdateAlertUI appUpdateAlertUI = new AppUpdateAlertUI();
                if (!appUpdateAlertUI.showIcon && appUpdateAlertData.alertType.equalsIgnoreCase("1")) {
                    appUpdateAlertFragment.setCancelable(false);
                }
                // The fragment reads the response, the UI settings and the forced flag from its
                // arguments.
                Bundle bundle = new Bundle();
                bundle.putParcelable("versionAlertData", appUpdateAlertData);
                bundle.putParcelable("alertUi", appUpdateAlertUI);
                bundle.putBoolean("isAndroidForceUpdate", this.isAndroidForceUpdate);
                appUpdateAlertFragment.setArguments(bundle);
                // For a forced alert, the fragment is added only after Play Core reports
                // availability 2 or 3 and allows update type 1, so the fragment starts with
                // appUpdateInfo set. Otherwise nothing is shown and no impression is logged.
                if (this.isAndroidForceUpdate) {
                    if (this.appUpdateManager == null) {
                        this.appUpdateManager = AppUpdateManagerFactory.create(this.activity);
                    }
                    this.appUpdateManager.getAppUpdateInfo().addOnCompleteListener(new OnCompleteListener<AppUpdateInfo>() {
                        @Override
                        public void onComplete(Task<AppUpdateInfo> task) {
                            if (task.isSuccessful() && (task.getResult().updateAvailability() == 2 || task.getResult().updateAvailability() == 3)) {
                                if (task.getResult().isUpdateTypeAllowed(1)) {
                                    appUpdateAlertFragment.appUpdateInfo = task.getResult();
                                    try {
                                        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                                        Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag("appupdatealert");
                                        // Removing an existing alert fragment in the same
                                        // transaction leaves only one fragment with this tag.
                                        if (findFragmentByTag != null) {
                                            beginTransaction.remove(findFragmentByTag);
                                        }
                                        // The back-stack entry lets the alert be popped.
                                        // Exceptions from commit, such as one thrown after the
                                        // state is saved, are swallowed, and no impression is
                                        // logged then.
                                        beginTransaction.addToBackStack("appUpdateAlert");
                                        beginTransaction.add(0, appUpdateAlertFragment, "appupdatealert");
                                        beginTransaction.commit();
                                        AppUpdateAlert.this.logImpression(appUpdateAlertData.updateId);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    });
                    return;
                }
                try {
                    FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                    beginTransaction.addToBackStack("appUpdateAlert");
                    beginTransaction.add(0, appUpdateAlertFragment, "appupdatealert");
                    beginTransaction.commit();
                    logImpression(appUpdateAlertData.updateId);
                } catch (Exception e) {
                }
            } else if (appUpdateAlertData.forceFlag != 0) {
            } else {
                // forceFlag 0 uses a plain AlertDialog, and any other forceFlag value shows
                // nothing. The previous dialog is dismissed because the dialog field tracks only
                // one.
                Dialog dialog = this.dialog;
                if (dialog != null && dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                if (appUpdateAlertData.alertType.equalsIgnoreCase("3") || appUpdateAlertData.alertType.equalsIgnoreCase("2")) {
                    builder.setCancelable(false);
                }
                // The update button opens downloadUrl when one is given, otherwise the Play Store
                // listing for this app.
                builder.setTitle(appUpdateAlertData.messageHtml).setMessage(appUpdateAlertData.descriptionHtml).setPositiveButton(appUpdateAlertData.updateLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        AppUpdateAlert.this.updateStat(appUpdateAlertData.updateId, "download");
                        if (appUpdateAlertData.downloadUrl == null || appUpdateAlertData.downloadUrl.isEmpty()) {
                            AppUpdateAlert.openPlayStore(AppUpdateAlert.this.activity);
                        } else {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(appUpdateAlertData.downloadUrl));
                            AppUpdateAlert.this.activity.startActivity(intent);
                        }
                        AppUpdateAlert.this.sendEvent(AppUpdateAlertEvents.ZA_UPDATE_EVENT);
                    }
                });
                // Remind later is offered for types "1" and "2", and ignore only for type "1", so
                // type "3" has just the update button.
                if (appUpdateAlertData.alertType.equalsIgnoreCase("2") || appUpdateAlertData.alertType.equalsIgnoreCase("1")) {
                    builder.setNeutralButton(appUpdateAlertData.remindLaterLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            AppUpdateAlert.this.remindMeLater(appUpdateAlertData.updateId);
                            AppUpdateAlert.this.sendEvent(AppUpdateAlertEvents.ZA_REMIND_ME_LATER_EVENT);
                        }
                    });
                }
                if (appUpdateAlertData.alertType.equalsIgnoreCase("1")) {
                    builder.setNegativeButton(appUpdateAlertData.ignoreLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            AppUpdateAlert.this.ignoreUpdate(appUpdateAlertData.updateId);
                            AppUpdateAlert.this.sendEvent(AppUpdateAlertEvents.ZA_IGNORE_EVENT);
                        }
                    });
                }
                // A cancel, possible for types other than "2" and "3", reports ignore but does not
                // set the ignore preference, so the alert can return.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        AppUpdateAlert.this.sendEvent(AppUpdateAlertEvents.ZA_IGNORE_EVENT);
                    }
                });
                AlertDialog alertDialog = builder.create();
                this.dialog = alertDialog;
                alertDialog.show();
                logImpression(appUpdateAlertData.updateId);
            }
        } else if (!(response instanceof AppUpdateNotSupportedFallbackData)) {
        } else {
            // Fallback responses share the device-id reset, which here clears only the
            // unsupported-cancelled flag.
            if (!PrefWrapper.getStringPref(this.activity, "appupdate_version", "JProxyHandsetId").equalsIgnoreCase(ZAInfo.getDeviceId())) {
                PrefWrapper.setStringPref(this.activity, "appupdate_version", ZAInfo.getDeviceId(), "JProxyHandsetId");
                PrefWrapper.setBooleanPref(false, "appupdate_unsupported_cancelled");
            }
            // Once the user has chosen to continue, the fallback is not shown again on this
            // device.
            if (PrefWrapper.getBooleanPref(this.activity, "appupdate_unsupported_cancelled", "JProxyHandsetId")) {
                return;
            }
            final AppUpdateNotSupportedFallbackData appUpdateNotSupportedFallbackData = (AppUpdateNotSupportedFallbackData) response;
            // fallbackType 0 only broadcasts. Type 1 is dropped when cached and otherwise gets a
            // dismissable dialog with a continue button. Any other type gets a dialog that has no
            // buttons and cannot be cancelled.
            if (appUpdateNotSupportedFallbackData.fallbackType == 0) {
                sendEvent(AppUpdateAlertEvents.ZA_UNSUPPORTED_UPDATE);
                return;
            } else if (this.isServedFromCache) {
                if (appUpdateNotSupportedFallbackData.fallbackType == 1) {
                    return;
                }
            }
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this.activity);
            builder2.setTitle(appUpdateNotSupportedFallbackData.title).setMessage(appUpdateNotSupportedFallbackData.message);
            if (appUpdateNotSupportedFallbackData.fallbackType == 1) {
                builder2.setPositiveButton(appUpdateNotSupportedFallbackData.positiveLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Continuing is remembered, so later calls skip the fallback.
                        PrefWrapper.setBooleanPref(true, "appupdate_unsupported_cancelled");
                        AppUpdateAlert.this.sendEvent(AppUpdateAlertEvents.ZA_UNSUPPORTED_UPDATE_CONTINUE_EVENT);
                        AppUpdateAlert.this.updateStat(appUpdateNotSupportedFallbackData.updateId, "ignore");
                    }
                });
            } else {
                builder2.setCancelable(false);
            }
            builder2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    AppUpdateAlert.this.sendEvent(AppUpdateAlertEvents.ZA_UNSUPPORTED_UPDATE_CONTINUE_EVENT);
                }
            });
            this.dialog = builder2.create();
            this.dialog.show();
        }
    }

    /**
     * Sends an action stat only when a context exists and analytics is enabled.
     */
    private void updateStat(String updateId, String action) {
        if (ZAInfo.getContext() == null || !ZAnalytics.isEnabled()) {
            return;
        }
        Executors.sendUpdateStat(updateId, action);
    }

    /**
     * Reports an impression for the update id after a dialog, fragment or flow has been shown.
     */
    public void logImpression(String updateId) {
        if (ZAInfo.getContext() == null || !ZAnalytics.isEnabled()) {
            return;
        }
        Executors.sendUpdateStat(updateId, "impression");
    }

    /**
     * Stamps today's date and raises the click count (2 becomes 3) before the analytics gate, so
     * the delay and escalation rules still work with analytics disabled.
     */
    public void remindMeLater(String updateId) {
        String format = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        PrefWrapper.setStringPref(this.activity, "appupdate_popup_last_show_date", format, "JProxyHandsetId");
        PrefWrapper.setIntPref(PrefWrapper.getIntPref("appupdate_remind_me_clicks") + 1, "appupdate_remind_me_clicks");
        if (ZAInfo.getContext() == null || !ZAnalytics.isEnabled()) {
            return;
        }
        Executors.sendUpdateStat(updateId, "later");
    }

    /**
     * The ignore flag is per device, not per update id; showAlert ties it to the stored version
     * name.
     */
    public void ignoreUpdate(String updateId) {
        PrefWrapper.setBooleanPref(true, "is_appupdate_cancelled");
        if (ZAInfo.getContext() == null || !ZAnalytics.isEnabled()) {
            return;
        }
        Executors.sendUpdateStat(updateId, "ignore");
    }

    /**
     * Looks for the Play Store app among the handlers of the market URI and launches that activity
     * explicitly, so the intent goes only to that package.
     */
    public static void openPlayStore(Context context) {
        String packageName = context.getPackageName();
        boolean opened = false;
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
            for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 0)) {
                if (resolveInfo.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                    intent.addFlags(268435456);
                    intent.addFlags(2097152);
                    intent.addFlags(67108864);
                    intent.setComponent(componentName);
                    context.startActivity(intent);
                    opened = true;
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            // Falls back to the Play Store web page when the store app could not be opened.
            if (!opened) {
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                context.startActivity(intent2);
            }
        }
    }

    /**
     * Broadcasts the event's enum name under the "event" extra on a local action, and does nothing
     * without a broadcast manager.
     */
    public final void sendEvent(AppUpdateAlertEvents appUpdateAlertEvents) {
        if (this.broadCastManager == null) {
            return;
        }
        Intent intent = new Intent("com.zoho.zanalytics.inappupdates.listener");
        intent.putExtra("event", appUpdateAlertEvents.name());
        this.broadCastManager.sendBroadcast(intent);
    }

    public class AppUpdateEventNotifier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Events are received but not forwarded anywhere.
            if (!intent.hasExtra("event")) {
                return;
            }
        }
    }

    /**
     * Handles Play Core update info for a forceFlag 2 response. Type 1 starts update type 0 with
     * request code 599 when availability is 2 and that type is allowed; type 2 starts update type
     * 1 with request code 601 when availability is 2 or 3. A refused check reports
     * CRITERIA_FOR_IMPRESSION_FAILED_EVENT, while a failed task or an exception reports
     * IMPRESSION_FAILED_EVENT.
     */
    class UpdateInfoCompleteListener implements OnCompleteListener<AppUpdateInfo> {
        public final int updateType;
        public final String updateId;

        public UpdateInfoCompleteListener(int updateType, String updateId) {
            this.updateType = updateType;
            this.updateId = updateId;
        }

        @Override
        public void onComplete(Task<AppUpdateInfo> task) {
            if (task.isSuccessful()) {
                final AppUpdateInfo result = task.getResult();
                try {
                    if (this.updateType == 1) {
                        if (result.updateAvailability() != 2 || !result.isUpdateTypeAllowed(0)) {
                            AppUpdateAlert.this.sendEvent(AppUpdateAlertEvents.CRITERIA_FOR_IMPRESSION_FAILED_EVENT);
                        } else {
                            AppUpdateAlert.this.appUpdateManager.startUpdateFlowForResult(result, 0, AppUpdateAlert.this.activity, 599);
                            AppUpdateAlert.this.isPlayCoreUpdateFlowStarted = true;
                            AppUpdateAlert.this.logImpression(this.updateId);
                        }
                        // The listener is registered whichever branch ran above. Install status
                        // 11, reported as downloaded by the listener, makes the update complete at
                        // once.
                        AppUpdateAlert.this.appUpdateManager.registerListener(AppUpdateAlert.this.installStateUpdatedListener);
                        if (result.installStatus() == 11) {
                            AppUpdateAlert.this.appUpdateManager.completeUpdate();
                        }
                    } else if (this.updateType == 2) {
                        if (result.updateAvailability() == 2 || result.updateAvailability() == 3) {
                            if (result.isUpdateTypeAllowed(1)) {
                                AppUpdateAlert.this.appUpdateManager.startUpdateFlowForResult(result, 1, AppUpdateAlert.this.activity, 601);
                                AppUpdateAlert.this.isPlayCoreUpdateFlowStarted = true;
                                AppUpdateAlert.this.logImpression(this.updateId);
                                return;
                            }
                        }
                        AppUpdateAlert.this.sendEvent(AppUpdateAlertEvents.CRITERIA_FOR_IMPRESSION_FAILED_EVENT);
                    }
                    return;
                } catch (Exception e) {
                }
            } else {
                task.getException().printStackTrace();
            }
            AppUpdateAlert.this.sendEvent(AppUpdateAlertEvents.IMPRESSION_FAILED_EVENT);
        }
    }

    /**
     * Creates the manager when none exists yet, so completing works even if this instance never
     * made one.
     */
    private void completeUpdateRequest() {
        if (this.appUpdateManager == null) {
            this.appUpdateManager = AppUpdateManagerFactory.create(this.activity);
        }
        this.appUpdateManager.completeUpdate();
    }
}
