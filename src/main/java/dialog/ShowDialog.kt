package dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ui2.DialogUtils

/** A titled alert with OK and Cancel, an optional custom view and plain callbacks for OK, Cancel and cancelling. */
fun showDialog(
    context: Context, message: CharSequence?, isCancelable: Boolean = true, view: View? = null,
    positiveAction: (() -> Unit)? = null, negativeAction: (() -> Unit)? = null, cancelAction: (() -> Unit)? = null
): AlertDialog = DialogUtils.createAlertDialog(
    context, message, null, true, isCancelable, true, true, null, null,
    positiveAction?.let { DialogInterface.OnClickListener { _, _ -> it() } },
    negativeAction?.let { DialogInterface.OnClickListener { _, _ -> it() } },
    view, cancelAction?.let { DialogInterface.OnCancelListener { _ -> it() } }, null
).show()
