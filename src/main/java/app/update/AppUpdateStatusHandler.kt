/*
 * Reacts to Play Core install state callbacks by reporting stats for the stored alert or
 * signalling a finished download. It looks up the alert through `AppUpdateManager.alertStore`, and
 * statuses other than 2, 6 and 11 are ignored.
 */
package app.update

import com.google.android.play.core.install.InstallState

class AppUpdateStatusHandler {
    fun onStateUpdate(state: InstallState) {
        val module = AppUpdateManager.module
        val alertStore = AppUpdateManager.alertStore
        val status = state.installStatus()
        // Status 2 is `InstallStatus.DOWNLOADING`, and the stat is sent on every callback that
        // carries it. No stat is sent when no alert data is stored.
        if (status == 2) {
            val alertData = alertStore.getAlertData()
            if (alertData != null) {
                AppUpdateManager.sendStats(alertData.updateId, UpdateStatsEvent.UPDATE_CLICKED)
            }
        } else if (status == 6) {
            val alertData = alertStore.getAlertData()
            if (alertData != null) {
                AppUpdateManager.onIgnored()
                AppUpdateManager.sendStats(alertData.updateId, UpdateStatsEvent.IGNORE_CLICKED)
            }
        } else if (status == 11) {
            // Status 11 is `InstallStatus.DOWNLOADED`, and this hook fires even when no alert data
            // is stored.
            AppUpdateManager.onUpdateDownloaded.invoke()
        }
    }
}
