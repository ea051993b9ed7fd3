/*
 * Runs the in-app update prompt: it observes update data from ZennonixCore's app update module,
 * shows at most one update dialog fragment, opens a store page and logs a stats event for each
 * step. User choices such as ignoring or postponing an update go to a private SharedPreferences
 * file. State held on this singleton, including the dismiss listener and the current update, is
 * shared across activities; initAppUpdate clears the listener before it starts observing.
 */
package com.zoho.zennonix.appupdates

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import c9.UpdateData
import c9.UpdateDialogFragment
import c9.UpdateStatsLogger
import c9.UpdateStatsRecord
import c9.UpdateTaskListener
import f9.ZennonixCore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import com.google.android.gms.common.GoogleApiAvailability
import k5.DeviceInfo
import k7.InstallSourceCallback

object ZennonixInAppUpdates {
    private const val APP_UPDATE_FILE_NAME = "zennonixAppUpdateFileName"
    private const val KEY_UPDATE_LAST_SHOWN = "updateLastShownDate"
    private const val KEY_REMIND_LATER_CLICKED = "remindMeLaterClicks"
    const val KEY_UPDATE_IGNORE = "isUpdateIgnored"
    /**
     * An AtomicBoolean, so a running update check can be test-and-set from any thread.
     */
    val updateCheckInProgress = AtomicBoolean(false)

    val updateManager: j5.b_2 by lazy {
        j5.c_2.a(ZennonixCore.getContext())
    }

    val statsLogger = UpdateStatsLogger
    /**
     * Opened lazily from the core context, which must therefore exist before the first preference
     * access.
     */
    val preferences: SharedPreferences by lazy {
        ZennonixCore.getContext().getSharedPreferences(
            APP_UPDATE_FILE_NAME,
            Context.MODE_PRIVATE
        )
    }
    var completeAction: () -> Unit = {
        updateManager.a()
    }
    var currentUpdate: UpdateData? = null

    /**
     * Builds one stats row from the event string, app version, current time in milliseconds and
     * update id, adds device data and location, and hands the row to the update stats store.
     */
    fun recordUpdateStats(updateId: String, stats: UpdateStatsEvent) {
        val record = UpdateStatsRecord(
            stats.value,
            ZennonixCore.appVersionId,
            System.currentTimeMillis(),
            updateId
        )
        record.device_data = DeviceInfo.getDeviceData(ZennonixCore.getContext())
        record.location = DeviceInfo.getLocation(ZennonixCore.getContext())
        ZennonixCore.getUpdateStatsStore().addStats(record)
    }

    var updateListener: UpdateDismissListener? = null

    fun notifyUpdateDismissed() {
        updateListener?.onDismiss()
    }

    fun initAppUpdate(activity: AppCompatActivity) {
        updateListener = null
        // getInstallerPackageName is deprecated from Android 11 (API 30). Both calls can yield
        // null when no installer is recorded, as with sideloaded installs.
        val installingPackageName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ZennonixCore.getContext().packageManager.getInstallSourceInfo(ZennonixCore.getContext().packageName).installingPackageName
        } else {
            ZennonixCore.getContext().packageManager.getInstallerPackageName(ZennonixCore.getContext().packageName)
        }

        // Bound to the activity's lifecycle, so the callback stops when the activity is destroyed.
        ZennonixCore.getAppUpdateModule().appUpdateData.observe(
            activity,
            InstallSourceCallback(installingPackageName, activity, 2)
        )
    }

    fun isGooglePlayAvailable(context: Context): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val isGooglePlaySupported = googleApiAvailability.isGooglePlayServicesAvailable(context)
        // 0 is ConnectionResult.SUCCESS; any other status, such as missing or outdated services,
        // counts as unavailable.
        return isGooglePlaySupported == 0
    }

    fun startUpdateCheck(activity: Activity) {
        val updateManager = j5.c_2.a(activity)
        val task = updateManager.c()
        task.b(
            UpdateTaskListener(
                updateManager,
                activity
            )
        )
    }

    fun ignoreUpdate() {
        preferences.edit().putBoolean(KEY_UPDATE_IGNORE, true).apply()
    }

    fun openUpdateStore(activity: Activity, updateData: UpdateData) {
        // A configured store URL takes precedence; an empty one falls back to this package's Play
        // Store page.
        if (updateData.storeUrl.isNotEmpty()) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(updateData.storeUrl)))
        } else {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }
    }

    fun showUpdateAlert(activity: AppCompatActivity, updateData: UpdateData) {
        // The Play Store fallback needs Play services, so without a store URL the alert is skipped
        // and the dismiss listener is notified as if the alert had been closed.
        if (updateData.storeUrl.isEmpty() && !isGooglePlayAvailable(activity)) {
            notifyUpdateDismissed()
            return
        }
        // The tag check stops a second alert from stacking when this is called again.
        if (activity.supportFragmentManager
                .findFragmentByTag("appupdatealert") != null
        ) return
        val dialog = UpdateDialogFragment()
        // Update types "2" and "3" cannot be dismissed by back press or an outside touch.
        if (updateData.updateType == "3" || updateData.updateType == "2") {
            dialog.isCancelable = false
        }
        val bundle = Bundle()
        bundle.putParcelable("updateData", updateData)
        dialog.arguments = bundle
        activity.supportFragmentManager
            .beginTransaction()
            .addToBackStack("appUpdateAlert")
            .add(dialog, "appupdatealert")
            .commit()
        // Logged only after the commit is queued, so the early returns above log no impression.
        recordUpdateStats(updateData.updateId, UpdateStatsEvent.IMPRESSION)
    }

    fun saveRemindMeLater() {
        // The date is stored as text with day precision; the counter defaults to 0, so the first
        // click stores 1.
        val currentDate = SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Date())
        val remindMeLaterCount = preferences.getInt(KEY_REMIND_LATER_CLICKED, 0)
        preferences.edit().putString(KEY_UPDATE_LAST_SHOWN, currentDate)
            .putInt(KEY_REMIND_LATER_CLICKED, remindMeLaterCount + 1).apply()
    }

    enum class UpdateStatsEvent(val value: String) {
        IMPRESSION("impression"),
        UPDATE_CLICKED("download"),
        IGNORE_CLICKED("ignore"),
        REMIND_LATER_CLICKED("later"),
        /**
         * Records the same "ignore" value as IGNORE_CLICKED.
         */
        NON_SUPPORTED_UPDATED_ALERT_IGNORED("ignore")
    }

    fun interface UpdateDismissListener {
        fun onDismiss()
    }

}
