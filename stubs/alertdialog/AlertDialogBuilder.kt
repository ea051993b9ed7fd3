// AppCompat's dialog builder under the name app.appupdate.AppUpdateObserver uses: androidx.appcompat.app.AlertDialog.Builder.
package alertdialog

typealias AlertDialogBuilder = androidx.appcompat.app.AlertDialog.Builder
