// The vendor in-app update SDK's alert fragment under the name app.appupdate.AppUpdateObserver shows it by: the
// tree's app.update.UpdateAlertDialogFragment (it takes the alert data as its "updateData" argument).
package app.update

typealias AppUpdateAlertFragment = UpdateAlertDialogFragment
