// Stand-in for the vendor feedback SDK's screen helpers that its annotation screen calls (its UI core can't be
// had): a message dialog with one button, and the screen's answer to the image being read or not.
package com.zoho.zennonix.feedback.ui

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.calvodex.pmp.R

/** Shows [message] with one button, [action]; the button (or, when [cancelable], leaving the dialog) runs [onAction]. */
internal fun Activity.showPopUpMessage(message: String, action: String, cancelable: Boolean, onAction: () -> Unit) {
    AlertDialog.Builder(this).setMessage(message).setCancelable(cancelable)
        .setPositiveButton(action) { _, _ -> onAction() }
        .setOnCancelListener { onAction() }
        .show()
}

/** A read image is drawn at once; one that could not be read leaves the editor's error message to the view. */
internal fun Activity.checkAndHandleImageLoadStatus(loaded: Boolean) {
    if (loaded) findViewById<android.view.View>(R.id.scribblingView)?.invalidate()
}
