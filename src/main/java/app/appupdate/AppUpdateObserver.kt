/*
 * An observer whose constructor fixes its behaviour: one mode sets a dialog fragment's view as the
 * content of that fragment's dialog once a lifecycle owner arrives, and the other takes an app
 * update config response and decides whether and how to alert the user on the main activity. In
 * update mode it removes itself from the update live data on its first call, then stores the fresh
 * response or falls back to the cached one. It checks preferences that hold the ignored flag, last
 * shown date, remind-me-later clicks and checked version, and rewrites them along the way. It then
 * shows a custom alert, a native bottom sheet, a flexible or immediate in-app update, or a dialog
 * for versions that have no update. Most exits write a debug line only when analytics is enabled.
 */
package app.appupdate

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import analytics.ZennonixSessionBase
import app.back.ButtonClickDispatcher
import app.update.AppUpdateAlertFragment
import app.update.AppUpdateManager
import app.update.UpdateStatsEvent
import app.util.AppUtils
import materialdialog.DialogBuilder
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import certificates.ui.CertsCancelListener
import com.calvodex.pam360.ui.MainActivity
import com.zoho.zennonix.appupdates.AppUpdateModuleImpl
import alertdialog.AlertDialogBuilder
import inappupdate.InAppUpdateClient
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Mode 0 attaches a dialog fragment's view to its dialog; mode 1 handles an app update config response.
class AppUpdateObserver : Observer<Any?> {

    /**
     * Selects the branch in onChanged: 1 for update-config handling, 0 for attaching the dialog
     * view. Each constructor sets it once, so the mode never changes after construction.
     */
    @JvmField
    val preComputedValue: Int

    /**
     * Holds the constructor's target: a MainActivity in mode 1 or a BaseDialogFragment in mode 0.
     * onChanged casts it back according to preComputedValue, so the two values must stay paired or
     * the cast throws ClassCastException.
     */
    @JvmField
    val dataClass: Any

    /**
     * The string parameter is never read; only the activity is kept.
     */
    constructor(s: String, mActivity: MainActivity): super() {
        preComputedValue = 1
        dataClass = mActivity
    }

    constructor(dialogFragment: BaseDialogFragment): super() {
        preComputedValue = 0
        dataClass = dialogFragment
    }

    /**
     * In mode 0, t is cast to a nullable LifecycleOwner; in mode 1 it is cast to a nullable
     * JSONObject, where null means there is no fresh network response. A value of any other type
     * fails at the cast.
     */
    override fun onChanged(t: Any?) {
        when (preComputedValue) {
            0 -> {
                val observingV = t as LifecycleOwner?
                val onBoardingFragment: BaseDialogFragment = dataClass as BaseDialogFragment
                // Nothing happens when the owner is null or when the fragment is not shown as a
                // dialog.
                if (observingV != null && onBoardingFragment.showsDialog) {
                    val view = onBoardingFragment.requireView()
                    // A view that already has a parent cannot become a dialog's content view, so a
                    // fragment placed in a container fails here instead of inside setContentView.
                    if (view.parent != null) throw java.lang.IllegalStateException("DialogFragment can not be attached to a container view")
                    val dialog = onBoardingFragment.dialog
                    if (dialog != null) {
                        // Level 3 is Log.DEBUG, so the trace is written only when the
                        // FragmentManager debug log is enabled.
                        if (FragmentManager.isLoggable(3)) {
                            Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + dialog)
                        }
                        dialog.setContentView(view)
                    }
                }
            }
            else -> {
                // Declared var because the cached response may replace a null value further down.
                var jsonObj = t as JSONObject?
                val mainActivity = dataClass as MainActivity
                val appUpdateManager: AppUpdateModuleImpl = AppUpdateManager.appUpdateModule
                val appUpdateManager2 = AppUpdateManager.appUpdateModule
                // Removing the observer before any other work means it handles at most one
                // emission, even when later code returns early or throws.
                appUpdateManager2.getUpdateLiveData().removeObserver(this)
                // A fresh response that differs from the cached text resets the ignored flag, last
                // shown date and remind-me-later count, so a changed config can alert again.
                // Nothing is reset when there is no cache yet or the text is identical.
                if (jsonObj != null && AppUpdateManager.cachedResponse() != null && AppUpdateManager.cachedResponse() != jsonObj.toString()) {
                    appUpdateManager2.getPreferences().edit()
                        .putBoolean("isUpdateIgnored", false)
                        .putString("updateLastShownDate", "")
                        .putInt("remindMeLaterClicks", 0)
                        .apply()
                    val zennonixSessionBase = ZennonixSessionBase.sessions
                    if (AppUtils.isAnalyticsEnabled()) {
                        Log.d("Zennonix Debug", "ZennonixAppUpdate - Reset the reminder and ignore click.", null)
                    }
                }
                var isFromLocalCache = true
                if (jsonObj != null) {
                    isFromLocalCache = false
                    // Saves the fresh response so a later null emission can fall back to it; the
                    // API version tag is stored alongside it.
                    appUpdateManager2.getPreferences().edit()
                        .putString("lastNetworkResponse", jsonObj.toString())
                        .putString("cachedFromAPIVersion", "V2").apply()
                    val zennonixSessionBase2 = ZennonixSessionBase.sessions
                    if (AppUtils.isAnalyticsEnabled()) {
                        Log.d("Zennonix Debug", "ZennonixAppUpdate - New AppUpdate config response has been stored.", null)
                    }
                } else {
                    val update_cache = AppUpdateManager.cachedResponse()
                    val zennonixSessionBase3 = ZennonixSessionBase.sessions
                    if (AppUtils.isAnalyticsEnabled()) {
                        Log.d("Zennonix Debug", "ZennonixAppUpdate - App update data is fetched from the local cache.", null)
                    }
                    // When there is neither a fresh response nor a cache, jsonObj stays null and
                    // the next check logs that the data is unavailable.
                    if (update_cache != null) jsonObj = JSONObject(
                        update_cache
                    )
                }
                if (jsonObj == null) {
                    val zennonixSessionBase4 = ZennonixSessionBase.sessions
                    if (AppUtils.isAnalyticsEnabled()) {
                        Log.d("Zennonix Debug", "ZennonixAppUpdate - The app update alert data is currently unavailable.", null)
                    }
                } else {
                    // This first parse is used only to read the option. Option "0" stops all
                    // handling, whatever the value of hasupdate.
                    val appUpdateData = AppUpdateManager.parseAlertData(jsonObj)
                    if (appUpdateData.option == "0") {
                        val zennonixSessionBase5 = ZennonixSessionBase.sessions
                        if (AppUtils.isAnalyticsEnabled()) {
                            Log.d("Zennonix Debug", "ZennonixAppUpdate - \"Do Nothing\" option is configured.", null)
                        }
                    } else if (jsonObj.optBoolean("hasupdate")) {
                        // A second parse gives the object that is published and later changed
                        // (option, alertType), so appUpdateData keeps the values it was parsed
                        // with.
                        val appUpdateData2 = AppUpdateManager.parseAlertData(jsonObj)
                        val str3 = appUpdateData2.reminderDays
                        val currentVersion = appUpdateData2.currentVersion
                        // Publishing happens before any gate, so subscribers of the module receive
                        // the data even when no alert is shown.
                        appUpdateManager2.publish(appUpdateData2)
                        // There are three gates. Option "4" never alerts here, cached data
                        // proceeds only with option "3", and alert type 2 also needs
                        // isUpdateSupported. Example: cached data with option "1" fails the second
                        // gate and logs the verify message.
                        if (!appUpdateData2.option.equals("4", ignoreCase = true) && (!isFromLocalCache || appUpdateData2.option == "3") && (!(appUpdateData2.alertType == 2) || appUpdateManager2.isUpdateSupported(
                                mainActivity
                            ))
                        ) {
                            val string3: String? =
                                appUpdateManager2.getPreferences()
                                    .getString("updateCheckedVersion", "")
                            val currentVersion2 = string3 ?: ""
                            // Proceeds when the stored updateCheckedVersion is empty, equals
                            // getInstallerPackage(), or the data is fresh. Otherwise control falls
                            // through to the "force update skipped" log.
                            if (currentVersion2 == "" || currentVersion2 == appUpdateManager2.getInstallerPackage() || !isFromLocalCache) {
                                val currentVersion3 =
                                    appUpdateManager2.getPreferences()
                                        .getString("updateCheckedVersion", "")
                                // When the stored value differs from getInstallerPackage(), the
                                // ignored flag and last shown date are cleared and the new value
                                // is recorded, so that change makes the alert eligible again.
                                if (currentVersion3 == null || currentVersion3 != appUpdateManager2.getInstallerPackage()) {
                                    appUpdateManager2.getPreferences().edit()
                                        .putBoolean("isUpdateIgnored", false)
                                        .putString("updateLastShownDate", "")
                                        .putString(
                                            "updateCheckedVersion",
                                            appUpdateManager2.getInstallerPackage()
                                        ).apply()
                                    val zennonixSessionBase6 = ZennonixSessionBase.sessions
                                    if (AppUtils.isAnalyticsEnabled()) {
                                        Log.d("Zennonix Debug", "ZennonixAppUpdate - If the app version has been updated, reset preferences accordingly.", null)
                                    }
                                }
                                // An earlier ignore suppresses the alert only when versionToUpdate
                                // equals the current version and the option is neither "3" nor
                                // "2".
                                if (appUpdateManager2.getPreferences().getBoolean(
                                        "isUpdateIgnored",
                                        false
                                    )
                                ) {
                                    val string4: String? =
                                        appUpdateManager2.getPreferences()
                                            .getString("versionToUpdate", "")
                                    if (string4 != null && string4 == currentVersion &&
                                        !(appUpdateData2.option == "3") && !(appUpdateData2.option == "2")
                                    ) {
                                        val zennonixSessionBase7 = ZennonixSessionBase.sessions
                                        if (AppUtils.isAnalyticsEnabled()) {
                                            Log.d("Zennonix Debug", "ZennonixAppUpdate - Previously, the app update was ignored.", null)
                                            return
                                        } else return
                                    }
                                }
                                appUpdateManager2.getPreferences().edit()
                                    .putString("versionToUpdate", currentVersion).apply()
                                val zennonixSessionBase8 = ZennonixSessionBase.sessions
                                if (AppUtils.isAnalyticsEnabled()) {
                                    Log.d("Zennonix Debug", "ZennonixAppUpdate - Updated the preference in the current version of the app.", null)
                                }
                                // An empty date means the alert was never shown or was just reset,
                                // and the reminder wait is skipped.
                                val string5 = appUpdateManager2.getPreferences()
                                    .getString("updateLastShownDate", "")
                                // A stored date that won't parse, or a missing or non-numeric
                                // reminderDays, throws inside this block. The Throwable is logged
                                // and the flow goes on to show the alert.
                                try {
                                    if (string5 != null && string5.isNotEmpty()) {
                                        val simpleDateFormat =
                                            SimpleDateFormat("dd/MM/yyyy", Locale.US)
                                        // Today is formatted and parsed again so that both dates
                                        // fall at midnight and their difference comes out in whole
                                        // days. Example: last shown three days ago with
                                        // reminderDays "5" gives 3 < 5, so it returns without
                                        // alerting; option "3" ignores the wait.
                                        val parse = simpleDateFormat.parse(
                                            simpleDateFormat.format(Date())
                                        )
                                        val parse2 = simpleDateFormat.parse(string5)
                                        // Whole days since the alert was last shown, compared with the reminder interval.
                                        // Rounded, because a daylight-saving change makes a day 23 or 25 hours long.
                                        if (parse != null && parse2 != null && Math.round(parse.time.minus(
                                                parse2.time
                                            ) / 86400000.0).toInt() < str3!!.toInt() && !(appUpdateData2.option == "3")
                                        ) {
                                            val append =
                                                "ZennonixAppUpdate - Reminder for $str3 days has not been completed yet."
                                            if (AppUtils.isAnalyticsEnabled()) {
                                                Log.d("Zennonix Debug", append, null)
                                                return
                                            } else return
                                        }
                                    }
                                } catch (th: Throwable) {
                                    val append2 = "ZennonixAppUpdate:\n${th.stackTraceToString()}"
                                    val zennonixSessionBase9 = ZennonixSessionBase.sessions
                                    if (AppUtils.isAnalyticsEnabled()) {
                                        Log.e("Zennonix Debug", append2, null)
                                    }
                                }
                                // Once the remind-me-later click count reaches forceInDays, option
                                // "2" becomes "3", which later code treats as the immediate path.
                                // Example: forceInDays 3 and three clicks switch it; a forceInDays
                                // of 0 never switches.
                                if (appUpdateManager2.getPreferences().getInt(
                                        "remindMeLaterClicks", 0
                                    ) >= appUpdateData2.forceInDays && appUpdateData2.option == "2" && appUpdateData2.forceInDays != 0
                                ) {
                                    val zennonixSessionBase10 = ZennonixSessionBase.sessions
                                    if (AppUtils.isAnalyticsEnabled()) {
                                        Log.d("Zennonix Debug", "ZennonixAppUpdate - Switch to a force update once the \"remind me\" clicks threshold is reached.", null)
                                    }
                                    appUpdateData2.option = "3"
                                }
                                // When h() returns less than 21, alert type 2 is downgraded to
                                // type 1, so the custom-alert branch below handles it.
                                if (appUpdateData2.alertType == 2 && AppUpdateManager.appUpdateModule.h() < 21) {
                                    appUpdateData2.alertType = 1
                                    val zennonixSessionBase11 = ZennonixSessionBase.sessions
                                    if (AppUtils.isAnalyticsEnabled()) {
                                        Log.d("Zennonix Debug", "ZennonixAppUpdate - Modified the alert type to Zennonix custom if the app is running on a pre-Lollipop device.", null)
                                    }
                                }
                                // Type 1 shows the custom alert, and type 2 with option "3" starts
                                // the immediate in-app update. An exception from either is logged
                                // and swallowed, and no other path is tried.
                                if (appUpdateData2.alertType == 1 || (appUpdateData2.alertType == 2 && appUpdateData2.option == "3")) {
                                    try {
                                        if (appUpdateData2.alertType == 2 && appUpdateData2.option == "3") {
                                            AppUpdateManager.startInAppUpdate(mainActivity)
                                            return
                                        } else {
                                            AppUpdateManager.showCustomAlert(mainActivity, appUpdateData2)
                                            return
                                        }
                                    } catch (e2: Exception) {
                                        val append3 =
                                            "ZennonixAppUpdate: \n ${e2.stackTraceToString()}"
                                        val zennonixSessionBase12 = ZennonixSessionBase.sessions
                                        if (AppUtils.isAnalyticsEnabled()) {
                                            Log.e("Zennonix Debug", append3, null)
                                        }
                                        return
                                    }
                                } else {
                                    // Here the alert type is not 1, and any type other than 2 gets
                                    // the native bottom sheet.
                                    if (!(appUpdateData2.alertType == 2)) {
                                        // A fragment already registered under this tag stops a
                                        // second sheet from being stacked on top of it.
                                        if (mainActivity.supportFragmentManager.findFragmentByTag("appupdatealertnative") != null) {
                                            val zennonixSessionBase13 = ZennonixSessionBase.sessions
                                            if (AppUtils.isAnalyticsEnabled()) {
                                                Log.d("Zennonix Debug", "ZennonixAppUpdate - The SupportFragmentManager is null.", null)
                                                return
                                            } else return
                                        }
                                        val bottomSheetArgs = Bundle()
                                        val appUpdateAlertFragment = AppUpdateAlertFragment()
                                        // The parsed update data goes to the fragment as a
                                        // Parcelable under the "updateData" key, so the data class
                                        // must stay Parcelable.
                                        bottomSheetArgs.putParcelable("updateData", appUpdateData2)
                                        appUpdateAlertFragment.setArguments(bottomSheetArgs)
                                        appUpdateAlertFragment.show(
                                            mainActivity.supportFragmentManager,
                                            "appupdatealertnative"
                                        )
                                        // The impression is logged only after show has been
                                        // requested, never on the early return above.
                                        AppUpdateManager.logEvent(
                                            appUpdateData2.updateId,
                                            UpdateStatsEvent.IMPRESSION,
                                        )
                                        return
                                    }
                                    // For type 2 without option "3", option "1" takes the flexible
                                    // flow, option "2" takes the immediate update, and any other
                                    // option ends with no action.
                                    if (appUpdateData2.option == "1") {
                                        val appUpdateInfoTask = (AppUpdateManager.appUpdateModule.updateManager as InAppUpdateClient).appUpdateInfo
                                        val zennonixSessionBase14 = ZennonixSessionBase.sessions
                                        if (AppUtils.isAnalyticsEnabled()) {
                                            Log.d("Zennonix Debug", "ZennonixAppUpdate - Enter into Flexible update flow.", null)
                                        }
                                        AppUpdateManager.startFlexibleUpdate(mainActivity, appUpdateData2)
                                        return
                                    }
                                    if (appUpdateData2.option == "2") {
                                        AppUpdateManager.startInAppUpdate(mainActivity)
                                    }
                                    return
                                }
                            }
                            val zennonixSessionBase15 = ZennonixSessionBase.sessions
                            if (AppUtils.isAnalyticsEnabled()) {
                                Log.d("Zennonix Debug", "ZennonixAppUpdate - force update skipped.", null)
                                return
                            } else return
                        } else {
                            val zennonixSessionBase16 = ZennonixSessionBase.sessions
                            if (AppUtils.isAnalyticsEnabled()) {
                                Log.d("Zennonix Debug", "ZennonixAppUpdate - Verify conditions based on options and alert type.", null)
                            }
                            return
                        }
                    } else {
                        // When there is no update, only options "4" and "5" go on to the dialog
                        // for unsupported versions; every other option just logs and returns.
                        if (!(appUpdateData.option == "4") && !(appUpdateData.option == "5")) {
                            val zennonixSessionBase17 = ZennonixSessionBase.sessions
                            if (AppUtils.isAnalyticsEnabled()) {
                                Log.d("Zennonix Debug", "ZennonixAppUpdate - An update is not available for this app version.", null)
                                return
                            } else return
                        }
                        appUpdateManager2.publish(appUpdateData)
                        if (appUpdateData.option == "0") {
                            val zennonixSessionBase18 = ZennonixSessionBase.sessions
                            if (AppUtils.isAnalyticsEnabled()) {
                                Log.d("Zennonix Debug", "ZennonixAppUpdate - \"Do Nothing\" option is configured.", null)
                                return
                            } else return
                        } else {
                            // Once the nonSupportedUpdateAlertCancelled preference is true, this
                            // dialog is no longer shown.
                            if (appUpdateManager2.getPreferences().getBoolean(
                                    "nonSupportedUpdateAlertCancelled", false
                                )
                            ) {
                                val zennonixSessionBase19 = ZennonixSessionBase.sessions
                                if (AppUtils.isAnalyticsEnabled()) {
                                    Log.d("Zennonix Debug", "ZennonixAppUpdate - Non supported alert were ignored.", null)
                                    return
                                } else return
                            }
                            // Falls back to the plain builder when the styled builder's classes are missing
                            val alertDialogBuilder: AlertDialogBuilder = try {
                                DialogBuilder(mainActivity, 0)
                            } catch (e: NoClassDefFoundError) {
                                AlertDialogBuilder(mainActivity)
                            }
                            val dialogBuilder = alertDialogBuilder.setTitle(appUpdateData.featureTitle).setMessage(
                                appUpdateData.features
                            )
                            // Option "5" adds an update-now button wired to a dispatcher, while
                            // option "4" gets the builder's defaults through applyDefaults.
                            if (appUpdateData.option == "5") {
                                dialogBuilder.setPositiveButton(appUpdateData.updateNowText, ButtonClickDispatcher(appUpdateData, 8))
                            } else {
                                dialogBuilder.applyDefaults()
                            }
                            // The cancel listener is attached before show, so a cancel is caught
                            // from the first moment the dialog is on screen.
                            val cancelListener: Dialog = dialogBuilder.create()
                            cancelListener.setOnCancelListener(CertsCancelListener(appUpdateData, 9))
                            cancelListener.show()
                            val zennonixSessionBase20 = ZennonixSessionBase.sessions
                            if (AppUtils.isAnalyticsEnabled()) {
                                Log.d("Zennonix Debug", "ZennonixAppUpdate - Displays a non-supported \"install later\" or \"freeze\" alert.", null)
                                return
                            } else return
                        }
                    }
                }
            }
        }
    }
}
