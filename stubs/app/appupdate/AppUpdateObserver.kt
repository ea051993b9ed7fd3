// Stand-in for the vendor in-app update SDK's alert observer that MainActivity registers on the update
// module (the tree's app/appupdate/AppUpdateObserver.kt waits on the SDK's missing AppUpdateModuleImpl
// members, native alert fragment, store client and dialogs, and stays on the left-out list): for a
// configuration with an update it takes that file's two main ways: alert type 1 shows the SDK's own alert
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
import org.json.JSONObject

class AppUpdateObserver(key: String, private val activity: Activity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val config = value as JSONObject? ?: return
        if (!config.optBoolean("hasupdate")) return
        val data = AppUpdateManager.parseAlertData(config)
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
