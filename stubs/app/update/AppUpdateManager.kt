// The vendor in-app update SDK's manager (stand-in zj.l) under the names the alert and its listeners use:
// module.f()/preferences() is the SDK's preferences file, trackEvent/sendStats the alert stats (zj.l.g),
// onIgnored and remindLater the user's answers, parseAlertData the alert data of the backend's update
// configuration, showCustomAlert the SDK's own alert (UpdateAlertDialogFragment), openStore the store
// listing (the data's own store URL first), startInAppUpdate and startFlexibleUpdate the store's immediate and
// flexible update flows (zj.l.store); appUpdateModule and cachedResponse() (the configuration stored last) are
// what app.appupdate.AppUpdateObserver reads.
package app.update

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import appcontext.AppContextHolder
import com.google.android.play.core.install.model.AppUpdateType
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

    fun logEvent(updateId: String, event: UpdateAnalyticsEvent2) = trackEvent(updateId, event)

    fun trackEvent(updateId: String, event: UpdateAnalyticsEvent2) = zj.l.g(updateId, event)

    fun sendStats(updateId: String, event: UpdateAnalyticsEvent2) = trackEvent(updateId, event)

    fun onIgnored() = module.f().edit().putBoolean("isUpdateIgnored", true).apply()

    fun remindLater() = zj.l.h()

    fun parseAlertData(json: JSONObject) = AppUpdateAlertData(json.optString("updateid"), json.optString("currentversion"),
        json.optString("featuretitle"), json.optString("features"), json.optString("remindlatertext"), json.optString("updatenowtext"),
        json.optString("neveragaintext"), json.optString("option"), json.optString("reminderdays"), json.optInt("forceindays"),
        json.optInt("alerttype"), json.optString("customstoreurl"))

    fun showCustomAlert(activity: FragmentActivity, data: AppUpdateAlertData) {
        if (activity.supportFragmentManager.findFragmentByTag("appUpdateAlert") != null) return
        UpdateAlertDialogFragment().apply { arguments = Bundle().apply { putParcelable("updateData", data) } }
            .show(activity.supportFragmentManager, "appUpdateAlert")
        sendStats(data.updateId, UpdateAnalyticsEvent2.IMPRESSION)
    }

    fun openStore(activity: Activity, data: AppUpdateAlertData) = activity.startActivity(Intent(Intent.ACTION_VIEW,
        Uri.parse(data.customStoreUrl.ifEmpty { "market://details?id=" + activity.packageName })))

    /** The store's flexible update flow (result 501), when the store has the update. */
    fun startFlexibleUpdate(activity: Activity, data: AppUpdateAlertData) {
        zj.l.store.setUpdateAvailable(data.currentVersion.substringBefore('.').toIntOrNull() ?: 0)
        zj.l.store.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) && !activity.isFinishing && !activity.isDestroyed) {
                zj.l.store.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, 501)
                trackEvent(data.updateId, UpdateAnalyticsEvent2.IMPRESSION)
            }
        }
    }

    fun startInAppUpdate(activity: Activity) {
        zj.l.store.appUpdateInfo.addOnSuccessListener { zj.l.store.startUpdateFlowForResult(it, AppUpdateType.IMMEDIATE, activity, 500) }
    }
}

/** FragmentActivity.getSupportFragmentManager under R8's name. */
fun FragmentActivity.w(): FragmentManager = supportFragmentManager

/** FragmentManager.popBackStack(name, inclusive) under R8's name. */
fun FragmentManager.T(name: String) = popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
