/*
 * Copies one edited text field of a PassphraseBinding back into its PassphraseViewModel. kind
 * picks the pair: 0 is serverInput to passphrase, 1 is userInput to passphraseValue, and any other
 * value is passwordInput to confirmPassphrase.
 */
package app.auth.binding

import app.data.BindingAdapters
import app.login3.PassphraseViewModel
import androidx.databinding.InverseBindingListener

class DomainFieldUpdater(val binding: PassphraseBinding, val kind: Int) :
    InverseBindingListener {
    override fun onChange() {
        when (kind) {
            0 -> {
                val text = BindingAdapters.getTextValue(binding.serverInput)
                val m: PassphraseViewModel? = binding.formState
                // While formState is null the typed text is dropped and the model is not touched.
                m?.passphrase = text
            }
            1 -> {
                val text = BindingAdapters.getTextValue(binding.userInput)
                val m: PassphraseViewModel? = binding.formState
                m?.passphraseValue = text
            }
            else -> {
                val text = BindingAdapters.getTextValue(binding.passwordInput)
                val m: PassphraseViewModel? = binding.formState
                m?.confirmPassphrase = text
            }
        }
    }

}
