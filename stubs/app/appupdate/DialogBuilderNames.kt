// The library member app.appupdate.AppUpdateObserver calls under R8's name: AlertDialog.Builder.applyDefaults() keeps the builder's defaults for the
// non-supported alert of option 4 (no button of its own: it stays cancelable, and its cancel listener records it).
package app.appupdate

import androidx.appcompat.app.AlertDialog

fun AlertDialog.Builder.applyDefaults(): AlertDialog.Builder = setCancelable(true)
