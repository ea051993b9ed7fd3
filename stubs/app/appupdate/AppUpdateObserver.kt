// Stand-in for the vendor in-app update SDK's alert observer that MainActivity registers on the update
// module (the tree's app/appupdate/AppUpdateObserver.kt waits on the SDK's missing AppUpdateManager,
// AppUpdateModuleImpl, alert fragment and dialogs, and stays on the left-out list): for a configuration
// with an update and option "1" it takes the store's flexible flow, as that file does (the store's
// update info, then its flow for result 501); the store is zj.l.store.
package app.appupdate

import android.app.Activity
import androidx.lifecycle.Observer
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import org.json.JSONObject

class AppUpdateObserver(key: String, private val activity: Activity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val config = value as JSONObject? ?: return
        if (!config.optBoolean("hasupdate") || config.optString("option") != "1") return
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
