// Material's dialog builder under the name app.appupdate.AppUpdateObserver uses: MaterialAlertDialogBuilder.
package materialdialog

typealias DialogBuilder = com.google.android.material.dialog.MaterialAlertDialogBuilder
