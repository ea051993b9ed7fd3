package app.ui2

import android.content.Context
import android.content.DialogInterface

/** Shows an alert with a message, an optional title and the given button actions (OK / Cancel by default). */
fun showWarningDialog(
    context: Context,
    message: CharSequence?,
    title: String? = null,
    positiveButtonText: String? = null,
    positiveButton: DialogInterface.OnClickListener? = null,
    negativeButton: DialogInterface.OnClickListener? = null
) = DialogUtils.showCustomDialog(
    context, message, title,
    positiveButtonText = positiveButtonText,
    onPositiveButtonClicked = positiveButton,
    onNegativeButtonClicked = negativeButton
)
