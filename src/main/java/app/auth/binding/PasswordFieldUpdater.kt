package app.auth.binding

import app.data.BindingAdapters
import app.login3.LoginViewModel
import androidx.databinding.InverseBindingListener

/**
 * Kind 0 copies organizationField text to orgUrlName, and any other kind copies serverNameField to
 * serverUrl. Edits are dropped while the model is null.
 */
class PasswordFieldUpdater(val binding: ServerSetupBinding, val kind: Int) :
    InverseBindingListener {
    override fun onChange() {
        when (kind) {
            0 -> {
                val text = BindingAdapters.getTextValue(binding.organizationField)
                val m: LoginViewModel? = binding.model
                m?.orgUrlName = text
            }
            else -> {
                val text = BindingAdapters.getTextValue(binding.serverNameField)
                val m: LoginViewModel? = binding.model
                m?.serverUrl = text
            }
        }
    }

}
