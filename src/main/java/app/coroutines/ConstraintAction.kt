package app.coroutines

import android.content.ClipData
import android.content.ClipboardManager
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.calvodex.pmp.R
import com.google.android.material.textfield.TextInputLayout

/**
 * No-argument actions merged into one class, picked by [kind]; [target] and [payload] are what the
 * action works on. Kind 9: a link text's secondary (long-press) action copies the link. Kind 13: the
 * login screen's next step once the server details are saved (the pending action and the save's
 * move-on are used up and the user login step opens, its fields filled for a returning user). Kind 26: typing in the personal passphrase field
 * clears the field's error.
 */
class ConstraintAction(private val kind: Int, private val target: Any?, private val payload: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            9 -> {
                val link = payload as String
                (target as TextView).context.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText(link, link))
            }
            13 -> (target as app.login2.LoginFragment).apply {
                savePrefsAsyncAction = null
                viewModel.navigateOnSave = false
                // A server whose organization signs in through SAML opens its web page instead, unless the user skips it.
                if (viewModel.samlEnabled && !skipSaml) return (loginListener as com.calvodex.pam360.ui.login.LoginActivity).showSamlLogin()
                setLoginStep(app.login.LoginScreen.USER_LOGIN)
                prefillUserFields()
            }
            26 -> (payload as ViewDataBinding).root.findViewById<TextInputLayout>(R.id.passphraseContainer)?.error = null
            else -> throw UnsupportedOperationException("ConstraintAction kind $kind")
        }
    }
}
