/*
 * Builds and shows Material alert dialogs from one wide parameter list. createAlertDialog is the
 * core: it turns flags, texts, callbacks and an optional content view into a configured
 * MaterialAlertDialogBuilder without showing it. createAlertDialogWithDefaults, showCustomDialog,
 * showLogoutDialog and showProgressDialog feed it fixed or defaulted arguments. The show functions
 * call show() and return the shown AlertDialog, except showLogoutDialog, which returns nothing.
 * The other showCustomDialog and showDialog overloads, and the top-level functions after the
 * object, map their own parameter names and plain lambdas onto the first showCustomDialog.
 */
package app.ui2

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.calvodex.pmp.R

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.databinding.DataBindingUtil
import app.databinding.ProgressMessageBinding
import androidx.appcompat.app.AlertDialog

/**
 * Holds no state: each function works only from its arguments and builds a new builder per call.
 */
object DialogUtils {

    /**
     * A title, message, view or button is added only when its flag is true or its value is
     * non-null. Cancelable and both listeners are always set, even when the listeners are null.
     * The builder is returned unshown, so the caller calls show() or configures it further.
     */
    fun createAlertDialog(
        context: Context, message: CharSequence?, title: String?,
        hasTitle: Boolean, cancellable: Boolean,
        hasPositiveButton: Boolean, hasNegativeButton: Boolean,
        positiveButtonText: String?, negativeButtonText: String?,
        positiveButtonCallback: DialogInterface.OnClickListener?,
        negativeButtonCallback: DialogInterface.OnClickListener?,
        view: View?, onCancel: DialogInterface.OnCancelListener?,
        onDismiss: DialogInterface.OnDismissListener?
    ): MaterialAlertDialogBuilder {
        // A null title falls back to the shared alert title, but a title of either kind is used
        // only when hasTitle is true.
        val title = title ?: context.getString(R.string.common_alert_dialog_title)

        // A theme resource of 0 means no override, so the alert theme comes from the context's
        // theme.
        val dialogBuilder = MaterialAlertDialogBuilder(context, 0)
            .apply {
                if (hasTitle) {
                    setTitle(title)
                }
                // With cancellable false, back presses and outside taps do not close the dialog,
                // so only a button or code can close it.
                setCancelable(cancellable)
                // A null message leaves out the message area instead of showing empty text.
                message?.let {
                    setMessage(message)
                }
                view?.let {
                    setView(view)
                }
                // Null button text falls back to the shared OK or Cancel string. A null callback
                // still gives a button, which just closes the dialog.
                if (hasPositiveButton) setPositiveButton(
                    positiveButtonText ?: context.getString(R.string.common_button_text_ok),
                    positiveButtonCallback
                )
                if (hasNegativeButton) setNegativeButton(
                    negativeButtonText ?: context.getString(R.string.common_button_cancel),
                    negativeButtonCallback
                )
                // The cancel listener runs on back, outside tap or cancel(); the dismiss listener
                // runs on every close, including cancels and button presses.
                setOnCancelListener(onCancel)
                setOnDismissListener(onDismiss)
            }
        return dialogBuilder
    }

    /**
     * The defaults give a titled, cancellable dialog with OK and Cancel. The cancel and dismiss
     * listeners are always passed as null here.
     */
    fun createAlertDialogWithDefaults(
        context: Context, message: String? = null, title: String? = null,
        hasTitle: Boolean = true, cancellable: Boolean = true,
        hasPositiveButton: Boolean = true, hasNegativeButton: Boolean = true,
        positiveButtonText: String? = null, negativeButtonText: String? = null,
        positiveButtonCallback: DialogInterface.OnClickListener? = null,
        negativeButtonCallback: DialogInterface.OnClickListener? = null,
        alertDialogView: View? = null
    ): MaterialAlertDialogBuilder {
        return createAlertDialog(
            context,
            message,
            title,
            hasTitle,
            cancellable,
            hasPositiveButton,
            hasNegativeButton,
            positiveButtonText,
            negativeButtonText,
            positiveButtonCallback,
            negativeButtonCallback,
            alertDialogView,
            null,
            null
        )
    }

    /**
     * Always titled, using the shared alert title when title is null, and always with a positive
     * button; only the negative button can be turned off.
     */
    fun showCustomDialog(
        context: Context, message: CharSequence? = null,
        title: String? = null, cancellable: Boolean = true,
        hasNegativeButton: Boolean = true,
        alertDialogView: LinearLayout? = null,
        positiveButtonText: String? = null, negativeButtonText: String? = null,
        onPositiveButtonClicked: DialogInterface.OnClickListener? = null,
        onNegativeButtonClicked: DialogInterface.OnClickListener? = null,
        onCancel: DialogInterface.OnCancelListener? = null,
        onDismiss: DialogInterface.OnDismissListener? = null
    ): AlertDialog {

        // The LinearLayout is passed as the plain content view, and the builder is shown right
        // away.
        return createAlertDialog(
            context,
            message,
            title,
            true,
            cancellable,
            true,
            hasNegativeButton,
            positiveButtonText,
            negativeButtonText,
            onPositiveButtonClicked,
            onNegativeButtonClicked,
            alertDialogView,
            onCancel,
            onDismiss
        ).show()

    }

    /**
     * The named form the SAML skip prompt uses. This builder draws no checkbox, focus or test tag:
     * its one caller passes false and nulls for them. The flags come second so that no positional
     * call of the form above lands here.
     */
    fun showCustomDialog(
        context: Context, showCheckBox: Boolean, checkBoxText: String?,
        message: CharSequence?, title: String?,
        positiveButtonText: String?, negativeButtonText: String?,
        positiveButtonCallback: DialogInterface.OnClickListener?, negativeButtonCallback: DialogInterface.OnClickListener?,
        isPositiveFocused: Boolean?, primaryTestTag: String?
    ): AlertDialog = showCustomDialog(
        context, message, title, positiveButtonText = positiveButtonText, negativeButtonText = negativeButtonText,
        onPositiveButtonClicked = positiveButtonCallback, onNegativeButtonClicked = negativeButtonCallback
    )

    /**
     * The named form the personal account form's TOTP prompt uses: the second button shows only
     * when asked; this builder draws no checkbox, so a checkbox listener is not used.
     */
    fun showCustomDialog(
        context: Context, message: CharSequence?, showSecondaryButton: Boolean,
        positiveButtonText: String?, secondaryButtonText: String?,
        positiveListener: DialogInterface.OnClickListener?, secondaryListener: DialogInterface.OnClickListener?,
        checkBoxClickListener: android.widget.CompoundButton.OnCheckedChangeListener?
    ): AlertDialog = showCustomDialog(
        context, message, hasNegativeButton = showSecondaryButton, positiveButtonText = positiveButtonText,
        negativeButtonText = secondaryButtonText, onPositiveButtonClicked = positiveListener, onNegativeButtonClicked = secondaryListener
    )

    /** A titled dialog with OK and Cancel; the listeners may be null. */
    fun showDialog(
        context: Context, message: CharSequence?, title: String? = null,
        positiveClickListener: DialogInterface.OnClickListener? = null,
        dismissListener: DialogInterface.OnDismissListener? = null
    ): AlertDialog = showCustomDialog(context, message, title, onPositiveButtonClicked = positiveClickListener, onDismiss = dismissListener)

    /** The same dialog with plain callbacks for each way of closing it. */
    fun showDialog(
        context: Context, message: CharSequence?,
        positiveButtonText: String? = null, negativeButtonText: String? = null,
        onPositiveClick: () -> Unit, onNegativeClick: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null, onCancelListener: (() -> Unit)? = null
    ): AlertDialog = showCustomDialog(
        context, message, positiveButtonText = positiveButtonText, negativeButtonText = negativeButtonText,
        onPositiveButtonClicked = { _, _ -> onPositiveClick() },
        onNegativeButtonClicked = onNegativeClick?.let { DialogInterface.OnClickListener { _, _ -> it() } },
        onCancel = onCancelListener?.let { DialogInterface.OnCancelListener { _ -> it() } },
        onDismiss = onDismiss?.let { DialogInterface.OnDismissListener { _ -> it() } }
    )

    /**
     * A logout confirmation with a title, default OK and Cancel texts, and cancelling allowed.
     * callback runs only on OK, and the shown dialog is not returned.
     */
    fun showLogoutDialog(context: Context, callback: DialogInterface.OnClickListener?) {
        createAlertDialog(
            context,
            context.getString(R.string.common_logout_dialog_message),
            context.getString(R.string.common_logout_dialog_title),
            true,
            true,
            true,
            true,
            null,
            null,
            callback,
            null,
            null,
            null,
            null
        ).show()
    }

    /**
     * A dialog with no title and no OK button, which back and outside taps cannot close, so it
     * closes only through its Cancel button or a dismiss on the returned dialog.
     */
    fun showProgressDialog(
        context: Context,
        message: String, cancelButtonCallback: DialogInterface.OnClickListener?
    ): AlertDialog {
        // Inflated with no parent and no binding component; the cast narrows the generic result to
        // this binding type.
        val binding = DataBindingUtil.inflate<ProgressMessageBinding>(
            LayoutInflater.from(context),
            R.layout.layout_progress_bar_dialog,
            null,
            false,
            null
        ) as ProgressMessageBinding
        // The text goes into the inflated layout, not the dialog's message area.
        binding.message.text = message

        // Named arguments leave the title, message and positive text at their defaults; message
        // stays null because the text lives in the custom view.
        return createAlertDialogWithDefaults(
            context,
            hasTitle = false,
            cancellable = false,
            hasPositiveButton = false,
            negativeButtonText = context.getString(R.string.common_button_cancel),
            negativeButtonCallback = cancelButtonCallback,
            hasNegativeButton = true,
            alertDialogView = binding.root
        ).show()
    }

}

/** DialogUtils.showCustomDialog for the callers that import it as a top-level function. */
fun showCustomDialog(
    context: Context, message: CharSequence? = null, title: String? = null,
    cancellable: Boolean = true, positiveButtonText: String? = null, negativeButtonText: String? = null,
    onPositiveClick: DialogInterface.OnClickListener? = null, onNegativeClick: DialogInterface.OnClickListener? = null,
    onCancel: DialogInterface.OnCancelListener? = null, onDismiss: DialogInterface.OnDismissListener? = null
): AlertDialog = DialogUtils.showCustomDialog(
    context, message, title, cancellable, positiveButtonText = positiveButtonText, negativeButtonText = negativeButtonText,
    onPositiveButtonClicked = onPositiveClick, onNegativeButtonClicked = onNegativeClick, onCancel = onCancel, onDismiss = onDismiss
)

/** DialogUtils.showCustomDialog on a Context, with plain callbacks for the buttons and the dismiss. */
fun Context.showCustomDialog(
    message: CharSequence? = null, title: String? = null,
    positiveButtonText: String? = null, negativeButtonText: String? = null,
    onClickPositive: (() -> Unit)? = null, onClickNegative: (() -> Unit)? = null, onDismiss: (() -> Unit)? = null
): AlertDialog = DialogUtils.showCustomDialog(
    this, message, title, positiveButtonText = positiveButtonText, negativeButtonText = negativeButtonText,
    onPositiveButtonClicked = onClickPositive?.let { DialogInterface.OnClickListener { _, _ -> it() } },
    onNegativeButtonClicked = onClickNegative?.let { DialogInterface.OnClickListener { _, _ -> it() } },
    onDismiss = onDismiss?.let { DialogInterface.OnDismissListener { _ -> it() } }
)

/** The same with the primary (positive) and secondary (negative) buttons named so. */
fun Context.showCustomDialog(
    message: CharSequence? = null, title: String? = null,
    primaryButtonText: String? = null, secondaryButtonText: String? = null,
    primaryActionCallback: DialogInterface.OnClickListener? = null, secondaryActionCallback: DialogInterface.OnClickListener? = null,
    cancelListener: DialogInterface.OnCancelListener? = null, onDismissListener: DialogInterface.OnDismissListener? = null
): AlertDialog = DialogUtils.showCustomDialog(
    this, message, title, positiveButtonText = primaryButtonText, negativeButtonText = secondaryButtonText,
    onPositiveButtonClicked = primaryActionCallback, onNegativeButtonClicked = secondaryActionCallback,
    onCancel = cancelListener, onDismiss = onDismissListener
)

/** A message with one button whose press runs [action] (none when it is null). */
fun Context.showCustomDialog(message: CharSequence?, action: (() -> Unit)?): AlertDialog = DialogUtils.showCustomDialog(
    this, message, hasNegativeButton = false, onPositiveButtonClicked = action?.let { DialogInterface.OnClickListener { _, _ -> it() } }
)
