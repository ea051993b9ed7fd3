/*
 * Handles every click in the add-account screen, with the constructor id choosing the action: 0
 * goes back, 1 resets the TOTP setup, 2 starts or re-confirms TOTP configuration, and any other id
 * validates the form before saving. Validation walks the container's children that
 * PersonalFieldsObserver built, and it expects the tags view to be the last child. It sets
 * isDialogShown, which PersonalStateObserver later reads to decide whether to submit again after a
 * field check.
 */
package app.personal.accounts

import android.view.View
import androidx.core.view.children
import app.login2.LazyInitAction
import app.ui2.DialogUtils.showCustomDialog
import app.ui.input.FormTextField
import com.calvodex.pmp.R
import com.fensaza.views.ChipsView

class PersonalAccountClickListener(
    private val fragment: PersonalAccountsAddFragment,
    private val id: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                // The back press goes through the activity's dispatcher, so registered back
                // callbacks run before the default handling.
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            1 -> {
                // Both flags change before updateTotpStatus, so the fragment redraws from the
                // reset state.
                fragment.viewModel.totpConfigured = false
                fragment.viewModel.totpReset = true
                fragment.updateTotpStatus()
            }

            2 -> {
                // When TOTP is already configured, the user must confirm first, and the positive
                // button runs DetailRowClickListener with id 0; otherwise the launcher starts at
                // once with input 0.
                if (fragment.viewModel.totpConfigured) {
                    showCustomDialog(
                        context = fragment.requireContext(),
                        message = fragment.getString(R.string.totp_manual_details_fragment_totp_reconfiguration_prompt),
                        showSecondaryButton = false,
                        positiveButtonText = fragment.getString(R.string.configure_btn_text),
                        secondaryButtonText = null,
                        positiveListener = DetailRowClickListener(fragment, 0),
                        secondaryListener = null,
                        checkBoxClickListener = null,
                    )
                } else {
                    fragment.activityResultLauncher.launch(0)
                }
            }

            else -> {
                // This is set before validation and stays true even if a field fails;
                // PersonalStateObserver uses it to click done again after a field check passes.
                fragment.isDialogShown = true
                var isValid = true
                // Every child is checked without stopping at the first error, so each invalid
                // mandatory field gets its own message.
                fragment.binding.container.children.forEach {
                    if (it is FormTextField && it.mandatory) {
                        // The checks run in order (empty, then whitespace only, then email
                        // format), so one field shows at most one message per click.
                        if (it.inputField.text.isNullOrEmpty()) {
                            it.setIsRequired(R.string.edit_text_mandatory_message)
                            isValid = false
                        } else if (it.inputField.text?.isBlank() == true) {
                            it.setIsRequired(R.string.non_blank_text_input_box_error_message)
                            isValid = false
                        } else if (it.emailView && !it.hasValidEmail) {
                            it.setIsRequired(R.string.invalid_email_address_indication_message)
                            isValid = false
                        }
                    } else {
                        // Fails early if the product version helper is not initialized
                        fragment.productVersionCompat
                    }
                }
                if (isValid) {

                    // The tags layout must be the container's last child; otherwise findViewById
                    // returns null and !! throws.
                    val tagsView = fragment.binding.container.children.last()
                        .findViewById<ChipsView>(R.id.tagsView)!!
                    // A comma is added only when trailingStart is not at the text length; stored
                    // tags are later split on commas.
                    if (tagsView.trailingStart != tagsView.length()) {
                        tagsView.append(",")
                    }
                    fragment.showDialogView(
                        LazyInitAction(fragment, 13)
                    )
                }
            }
        }
    }
}
