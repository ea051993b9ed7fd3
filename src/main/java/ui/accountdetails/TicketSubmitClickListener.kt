/*
 * Checks a password form's required fields when the submit button is clicked, then closes the
 * dialog and passes both field values on.
 */
package ui.accountdetails

import android.view.View
import app.databinding3.AbstractPasswordFormBinding
import app.support.showError
import androidx.appcompat.app.AlertDialog
import com.calvodex.pmp.R
import kotlin.jvm.internal.Ref

class TicketSubmitClickListener(private val checkTicketId: Boolean, private val form: AbstractPasswordFormBinding,
                                private val fragment: AccountDetailBottomSheet, private val checkReason: Boolean,
                                private val dialogRef: Ref.ObjectRef<AlertDialog?>, private val onSubmit: (String?, String?) -> Unit) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The ticket ID is checked before the reason, so only one error appears per click, and
        // returning early leaves the dialog open.
        if (checkTicketId && form.inputValue.isNullOrBlank()) {
            form.secondaryLayout.showError(fragment.getString(R.string.edit_text_mandatory_message))
            return
        }
        if (checkReason && form.titleText.isNullOrBlank()) {
            form.primaryLayout.showError(fragment.getString(R.string.edit_text_mandatory_message))
            return
        }
        // The dialog is read through a Ref so it can be set after this listener is made; if it is
        // still null, onSubmit runs anyway.
        dialogRef.element?.dismiss()
        // Either value may be null or blank when its check is switched off.
        onSubmit(form.titleText, form.inputValue)
    }
}

// The form's two input layouts under the names this listener uses.
private val AbstractPasswordFormBinding.primaryLayout get() = primaryInputLayout
private val AbstractPasswordFormBinding.secondaryLayout get() = secondaryInputLayout
