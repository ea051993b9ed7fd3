/*
 * Drives the passphrase screen's buttons, chosen by kind. Kind 0 submits, kind 1 asks to log out,
 * and any other kind starts a swift login check. A submit branches on the view model's passphrase
 * event: it validates the input, updates the stored passphrase or the failed-attempt count, then
 * offers swift login or finishes navigation. The RESET event instead compares the server input
 * with the stored passphrase and confirms through a dialog.
 */
package app.login2

import android.view.View
import certificates.ui.CertsCancelListener
import com.calvodex.pmp.R
import app.ui2.DialogUtils
import app.support.hideKeyboard as closeKeyboard

class PassphraseButtonClickListener(
    val owner: PassphraseFragment,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: android.view.View?) {
        when (kind) {
            0 -> {
                when (owner.viewModel.passphraseEvent) {
                    // The passphrase is stored and marked as set only after validation passes; a
                    // failed validation leaves the preferences untouched.
                    IntTag.INITIATE -> if (owner.validatePassphrase(true)) {
                        with(owner.passphrasePreference) {
                            isPassphraseSet = true
                            passphrase = owner.viewModel.passphraseValue
                        }
                        owner.handleSwiftLoginPrompt()
                    }
                    // A correct current passphrase clears the failed-attempt counter, which
                    // StateBindingObserver checks, at 5 or more, to disable the password button.
                    IntTag.VALIDATE -> if (owner.validateCurrentPassphrase()) {
                        owner.passphrasePreference.resetFailedAttempts()
                        owner.handleSwiftLoginPrompt()
                    }
                    // Revalidation skips the swift login prompt: the keyboard is hidden, and the
                    // helper finishes and navigates straight away.
                    IntTag.REVALIDATE, IntTag.SMART_LOGIN_REVALIDATE -> if (owner.validateCurrentPassphrase()) {
                        owner.passphrasePreference.resetFailedAttempts()
                        owner.binding.userInput.closeKeyboard()
                        owner.passphraseHelper.finishAndNavigate(true)
                    }
                    // The forgot flow overwrites the stored passphrase with the new value but,
                    // unlike INITIATE, does not set isPassphraseSet again.
                    IntTag.FORGOT -> if (owner.validatePassphrase(true)) {
                        owner.passphrasePreference.resetFailedAttempts()
                        owner.passphrasePreference.passphrase = owner.viewModel.passphraseValue
                        owner.handleSwiftLoginPrompt()
                    }
                    IntTag.RESET -> {
                        // Checks run in order: an empty field, then a mismatch with the stored
                        // passphrase, then the passphrase's own validation. The first failing
                        // check stops the chain, and only when all pass is the confirmation dialog
                        // shown.
                        if (owner.binding.serverInput.text.isNullOrEmpty()) {
                            owner.binding.serverInputLayout.isErrorEnabled = true
                            owner.binding.serverInputLayout.error =
                                owner.editTextRequiredMessage
                        } else if (owner.binding.serverInput.text.toString() != owner.passphrasePreference.passphrase) {
                            owner.binding.serverInputLayout.isErrorEnabled = true
                            owner.binding.serverInputLayout.error = owner.getString(
                                R.string.passphrase_fragment_passphrase_validation_error_message
                            )
                        } else if (owner.validatePassphrase(false)) {
                            // With hasNegativeButton false, confirmation goes to
                            // ActionClickListener kind 1, and cancelling goes to
                            // CertsCancelListener kind 2.
                            DialogUtils.showCustomDialog(
                                owner.requireContext(),
                                owner.getString(R.string.passphrase_fragment_on_reset_disable_swiftlogin_prompt_message),
                                null,
                                hasNegativeButton = false,
                                onPositiveButtonClicked = ActionClickListener(owner, 1),
                                onNegativeButtonClicked = ActionClickListener(owner, 2),
                                onCancel = CertsCancelListener(
                                    owner, 2
                                ),
                            )
                        }
                    }
                    // Offline validation works like VALIDATE but also hides the keyboard before
                    // the swift login prompt.
                    IntTag.OFFLINE_VALIDATE -> if (owner.validateCurrentPassphrase()) {
                        owner.passphrasePreference.resetFailedAttempts()
                        owner.binding.userInput.closeKeyboard()
                        owner.handleSwiftLoginPrompt()
                    }
                }
            }
            1 -> DialogUtils.showLogoutDialog(
                owner.requireContext(),
                ActionClickListener(owner, 0)
            )
            // The second button (shown for RESET and SMART_LOGIN_REVALIDATE) asks for swift login; RESET is refused there.
            else -> owner.checkSwiftLoginAuthentication()
        }
    }
}
