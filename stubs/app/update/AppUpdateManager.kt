// The vendor in-app update SDK's manager (stand-in zj.l) under the names the alert and its listeners use:
// module.f()/preferences() is the SDK's preferences file; what the tree's
// com/zoho/zennonix/appupdates/ZennonixInAppUpdates.kt does is handed on to it: trackEvent/sendStats/logEvent the
// alert stats (recordUpdateStats), onIgnored and remindLater the user's answers (ignoreUpdate, saveRemindMeLater),
// showCustomAlert the SDK's own alert (showUpdateAlert), openStore the store listing (openUpdateStore) and
// startInAppUpdate the store's immediate update flow (startUpdateCheck); parseAlertData is the alert data of the
// backend's update configuration, startFlexibleUpdate the store's flexible update flow (zj.l.store); appUpdateModule
// and cachedResponse() (the configuration stored last) are what app.appupdate.AppUpdateObserver reads.
package app.update

import android.app.Activity
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.play.core.install.model.AppUpdateType
import com.zoho.zennonix.appupdates.ZennonixInAppUpdates
import org.json.JSONObject

object AppUpdateManager {
    val module = Module

    /** The update module, as app.appupdate.AppUpdateObserver names it. */
    val appUpdateModule = com.zoho.zennonix.appupdates.AppUpdateModuleImpl

    object Module {
        fun f(): SharedPreferences = com.zoho.zennonix.appupdates.AppUpdateModuleImpl.getPreferences()
        fun preferences(): SharedPreferences = f()
    }

    /** The update configuration the observer stored last. */
    fun cachedResponse(): String? = module.f().getString("lastNetworkResponse", null)

    fun logEvent(updateId: String, event: UpdateStatsEvent) = trackEvent(updateId, event)

    fun trackEvent(updateId: String, event: UpdateStatsEvent) =
        ZennonixInAppUpdates.recordUpdateStats(updateId, ZennonixInAppUpdates.UpdateStatsEvent.valueOf(event.name))

    fun sendStats(updateId: String, event: UpdateStatsEvent) = trackEvent(updateId, event)

    fun onIgnored() = ZennonixInAppUpdates.ignoreUpdate()

    fun remindLater() = ZennonixInAppUpdates.saveRemindMeLater()

    fun parseAlertData(json: JSONObject) = AppUpdateAlertData(json.optString("updateid"), json.optString("currentversion"),
        json.optString("featuretitle"), json.optString("features"), json.optString("remindlatertext"), json.optString("updatenowtext"),
        json.optString("neveragaintext"), json.optString("option"), json.optString("reminderdays"), json.optInt("forceindays"),
        json.optInt("alerttype"), json.optString("customstoreurl"))

    fun showCustomAlert(activity: AppCompatActivity, data: AppUpdateAlertData) = ZennonixInAppUpdates.showUpdateAlert(activity, data)

    fun openStore(activity: Activity, data: AppUpdateAlertData) = ZennonixInAppUpdates.openUpdateStore(activity, data)

    /** The store's flexible update flow (result 501), when the store has the update. */
    fun startFlexibleUpdate(activity: Activity, data: AppUpdateAlertData) {
        zj.l.store.setUpdateAvailable(data.currentVersion.substringBefore('.').toIntOrNull() ?: 0)
        zj.l.store.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) && !activity.isFinishing && !activity.isDestroyed) {
                zj.l.store.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, 501)
                trackEvent(data.updateId, UpdateStatsEvent.IMPRESSION)
            }
        }
    }

    fun startInAppUpdate(activity: Activity) = ZennonixInAppUpdates.startUpdateCheck(activity)
}

/** FragmentActivity.getSupportFragmentManager under R8's name. */
fun FragmentActivity.w(): FragmentManager = supportFragmentManager

/** FragmentManager.popBackStack(name, inclusive) under R8's name. */
fun FragmentManager.T(name: String) = popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
