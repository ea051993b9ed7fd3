package app.auth.binding

import app.data.BindingAdapters
import app.login3.LoginViewModel
import androidx.databinding.InverseBindingListener

/**
 * Kind 0 copies passwordField text into password, and any other kind copies userNameField into
 * primaryCredential. A null model ignores the edit.
 */
class ServerLabelUpdater(val binding: ServerDetailsBinding, val kind: Int) :
    InverseBindingListener {
    override fun onChange() {
        when (kind) {
            0 -> {
                val text = BindingAdapters.getTextValue(binding.passwordField)
                val m: LoginViewModel? = binding.model
                m?.password = text
            }
            else -> {
                val textX = BindingAdapters.getTextValue(binding.userNameField)
                val m: LoginViewModel? = binding.model
                m?.primaryCredential = textX
            }
        }
    }

}
