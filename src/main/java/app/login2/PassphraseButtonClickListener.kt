package app.login2

import android.view.View
import certificates.ui.CertsCancelListener
import com.calvodex.pmp.R
import app.ui2.DialogUtils
import extensions.closeKeyboard

class PassphraseButtonClickListener(
    val owner: PassphraseFragment,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: android.view.View?) {
        when (kind) {
            0 -> {
                when (owner.viewModel.mode) {
                    PassphraseMode.SETUP -> if (owner.validateInput(true)) {
                        with(owner.passphrasePreferences) {
                            setPassphraseSet(true)
                            setPassphrase(owner.viewModel.passphraseValue)
                        }
                        owner.proceed()
                    }
                    PassphraseMode.ISSUE -> if (owner.verifyPassphrase()) {
                        owner.passphrasePreferences.resetFailedAttempts()
                        owner.proceed()
                    }
                    PassphraseMode.DISABLE_SWIFTLOGIN, PassphraseMode.REMOVE -> if (owner.verifyPassphrase()) {
                        owner.passphrasePreferences.resetFailedAttempts()
                        owner.binding.passphraseField.closeKeyboard()
                        owner.navigator.finish(true)
                    }
                    PassphraseMode.CHANGE -> if (owner.validateInput(true)) {
                        owner.passphrasePreferences.resetFailedAttempts()
                        owner.passphrasePreferences.setPassphrase(owner.viewModel.passphraseValue)
                        owner.proceed()
                    }
                    PassphraseMode.RESET -> {
                        if (owner.binding.serverInput.text.isNullOrEmpty()) {
                            owner.binding.serverInputLayout.isErrorEnabled = true
                            owner.binding.serverInputLayout.error =
                                owner.editTextRequiredMessage
                        } else if (owner.binding.serverInput.text.toString() != owner.passphrasePreferences.passphrase) {
                            owner.binding.serverInputLayout.isErrorEnabled = true
                            owner.binding.serverInputLayout.error = owner.getString(
                                R.string.passphrase_fragment_passphrase_validation_error_message
                            )
                        } else if (owner.validateInput(false)) {
                            DialogUtils.showCustomDialog(
                                owner.requireContext(),
                                owner.getString(R.string.passphrase_fragment_on_reset_disable_swiftlogin_prompt_message),
                                null,
                                isNegativeButtonEnabled = false,
                                positiveCallback = MultiCallback(owner, 1),
                                negativeCallback = MultiCallback(owner, 2),
                                cancelCallback = CertsCancelListener(
                                    owner, 2
                                ),
                            )
                        }
                    }
                    PassphraseMode.SERVER -> if (owner.verifyPassphrase()) {
                        owner.passphrasePreferences.resetFailedAttempts()
                        owner.binding.passphraseField.closeKeyboard()
                        owner.proceed()
                    }
                }
            }
            1 -> DialogUtils.showLogoutDialog(
                owner.requireContext(),
                MultiCallback(owner, 0)
            )
            else -> owner.j()
        }
    }
}
