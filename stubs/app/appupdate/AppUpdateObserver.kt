// Stand-in for the vendor in-app update SDK's alert observer that MainActivity registers on the update
// module (the tree's app/appupdate/AppUpdateObserver.kt waits on the SDK's missing AppUpdateModuleImpl
// members, native alert fragment, store client and dialogs, and stays on the left-out list): for a
// configuration with an update (not ignored, past its reminder days) it takes that file's two main ways: alert type 1 shows the SDK's own alert
// (AppUpdateManager.showCustomAlert); alert type 2 with option "1" takes the store's flexible flow (the
// store's update info, then its flow for result 501); the store is zj.l.store.
package app.appupdate

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.update.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class AppUpdateObserver(key: String, private val activity: Activity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val config = value as JSONObject? ?: return
        if (!config.optBoolean("hasupdate")) return
        val data = AppUpdateManager.parseAlertData(config)
        // As that file: a version the user ignored stays quiet (not for options 2 and 3), and after "later"
        // the alert waits its reminder days.
        val prefs = AppUpdateManager.module.f()
        if (prefs.getBoolean("isUpdateIgnored", false) && prefs.getString("versionToUpdate", "") == data.currentVersion &&
            data.option != "2" && data.option != "3") return
        prefs.edit().putString("versionToUpdate", data.currentVersion).apply()
        val lastShown = prefs.getString("updateLastShownDate", "") ?: ""
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        if (lastShown.isNotEmpty() && data.option != "3" &&
            (format.parse(format.format(Date()))!!.time - format.parse(lastShown)!!.time) / 86400000 < data.reminderDays.toInt()) return
        if (data.alertType == 1) {
            AppUpdateManager.showCustomAlert(activity as FragmentActivity, data)
            return
        }
        if (data.alertType != 2 || data.option != "1") return
        zj.l.store.setUpdateAvailable(config.optInt("versioncode"))
        zj.l.store.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)) &&
                !activity.isFinishing && !activity.isDestroyed
            ) {
                zj.l.store.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, 501)
            }
        }
    }
}
