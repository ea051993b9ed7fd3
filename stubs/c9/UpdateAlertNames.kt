// The vendor in-app update SDK's pieces that com/zoho/zennonix/appupdates/ZennonixInAppUpdates.kt names under R8's
// package c9 (the SDK can't be had): the alert data and the alert are the tree's app.update.AppUpdateAlertData and
// UpdateAlertDialogFragment; UpdateStatsRecord is one answer to the alert and UpdateStatsLogger the SDK's update
// stats store, which hands each record to the analytics module as the tree's update engagement
// (app.update.UpdateAnalyticsEvent, sent with the other engagements under "appupdates"); UpdateTaskListener starts
// the store's immediate update flow (request 500) with the update info the store gives.
package c9

import android.app.Activity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType

typealias UpdateData = app.update.AppUpdateAlertData

typealias UpdateDialogFragment = app.update.UpdateAlertDialogFragment

class UpdateStatsRecord(val stats: String, val appVersionId: Long, val time: Long, val updateId: String) {
    var device_data: org.json.JSONObject? = null
    var location: String? = null
}

object UpdateStatsLogger {
    fun addStats(record: UpdateStatsRecord) = com.zoho.zennonix.analytics.AnalyticsModuleImpl.addEngagement(
        app.update.UpdateAnalyticsEvent(record.stats, analytics.ZennonixSessionBase.sessionStartTime, record.time, record.updateId))
}

class UpdateTaskListener(private val manager: j5.b_2, private val activity: Activity) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        manager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 500)
    }
}
