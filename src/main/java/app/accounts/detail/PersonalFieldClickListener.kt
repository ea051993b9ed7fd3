/*
 * Handles clicks on one field row of the detail sheet in one of two modes, set by the constructor
 * that built it. Mode 0 toggles the row between the masked and the plain value. Mode 1 copies the
 * value to the clipboard. Revealing a value starts a coroutine in the fragment's lifecycleScope
 * that runs hideRevealedValue and stores it as pendingJob. A later masking click cancels that job.
 */
package app.accounts.detail

import android.text.SpannableStringBuilder
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.calvodex.pam360.core.model.PersonalFieldType
import app.databinding.LayoutDetailItemBinding
import kotlinx.coroutines.launch
import serialization.PersonalField
import app.support.ViewExtensions

class PersonalFieldClickListener : View.OnClickListener {

    private val mode: Int
    private val holder: LayoutDetailItemBinding
    private val fragment: PersonalAccountDetailsSheet
    private val field: PersonalField

    // Shows or masks the value of the field
    constructor(holder: LayoutDetailItemBinding, fragment: PersonalAccountDetailsSheet, field: PersonalField) {
        // The two constructors take the same types in a different order, and that order alone
        // picks the mode.
        mode = 0
        this.holder = holder
        this.fragment = fragment
        this.field = field
    }

    // Copies the value of the field to the clipboard
    constructor(fragment: PersonalAccountDetailsSheet, field: PersonalField, holder: LayoutDetailItemBinding) {
        mode = 1
        this.fragment = fragment
        this.field = field
        this.holder = holder
    }

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val maskedTextSetter = fragment.maskedTextSetter
                if (holder.passwordToggle.showPassword) {
                    fragment.pendingJob?.cancel()
                    maskedTextSetter(holder, false, SpannableStringBuilder("********"))
                } else {
                    // Leading spaces are trimmed from the shown value, matching how tag chips are
                    // trimmed.
                    maskedTextSetter(holder, true, SpannableStringBuilder(field.value.trimStart()))
                    fragment.pendingJob = fragment.lifecycleScope.launch {
                        fragment.hideRevealedValue(holder)
                    }
                }
            }
            else -> {
                // A password is copied from the field itself rather than from the view, because
                // the view may be showing the "********" mask.
                ViewExtensions.copyToClipboard(
                    fragment.requireContext(),
                    field.label,
                    if (field.type == PersonalFieldType.PASSWORD) field.value else holder.fieldValue.text.toString()
                )
            }
        }
    }
}
