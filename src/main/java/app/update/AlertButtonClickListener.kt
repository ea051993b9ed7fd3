/*
 * Handles taps on the three buttons of the update alert. The `kind` given at construction picks
 * the behaviour: 0 is update, 1 is ignore, and any other value is remind later. Each path reads
 * the alert data back from the fragment and reports a matching `UpdateStatsEvent` through
 * `AppUpdateManager`. The ignore and remind-later paths always call `m0(false, false)` and
 * `T("appUpdateAlert")`, but the update path skips them when option is "3".
 */
package app.update

import android.view.View

/**
 * `UpdateAlertDialogFragment` passes 0, 1 and 2, but any value other than 0 or 1 falls into the
 * remind-later branch.
 */
class AlertButtonClickListener(val alertDialog: UpdateAlertDialogFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> { // Update
                val module = AppUpdateManager.module
                AppUpdateManager.sendStats(alertDialog.getUpdateData().updateId, UpdateStatsEvent.UPDATE_CLICKED)
                // An alertType of 2 starts the in-app update flow; any other value opens the store
                // with the full alert data, which includes `customStoreUrl`.
                if (alertDialog.getUpdateData().alertType == 2) {
                    val activity = alertDialog.d0()
                    AppUpdateManager.startInAppUpdate(activity)
                } else {
                    val activity = alertDialog.d0()
                    val data = alertDialog.getUpdateData()
                    AppUpdateManager.openStore(activity, data)
                }
                // With option "3" the dialog hides ignore and remind later, and this tap skips the
                // `m0`/`T` calls, so the alert is left with only the update button.
                if (alertDialog.getUpdateData().option != "3") {
                    alertDialog.m0(false, false)
                    alertDialog.d0().w().T("appUpdateAlert")
                }
            }
            1 -> { // Ignore
                alertDialog.m0(false, false)
                alertDialog.d0().w().T("appUpdateAlert")
                val module = AppUpdateManager.module
                // The ignore is recorded with the manager before the stat is sent, and the same
                // pair of calls runs when the dialog is cancelled.
                AppUpdateManager.onIgnored()
                AppUpdateManager.sendStats(alertDialog.getUpdateData().updateId, UpdateStatsEvent.IGNORE_CLICKED)
            }
            else -> { // Remind Later (2)
                alertDialog.m0(false, false)
                alertDialog.d0().w().T("appUpdateAlert")
                val module = AppUpdateManager.module
                AppUpdateManager.remindLater()
                AppUpdateManager.sendStats(alertDialog.getUpdateData().updateId, UpdateStatsEvent.REMIND_LATER_CLICKED)
            }
        }
    }
}
