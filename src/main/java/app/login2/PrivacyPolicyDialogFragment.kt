/*
 * Shows a privacy-policy consent dialog that the user cannot dismiss without choosing accept or
 * reject. onCreateDialog builds the dialog body by calling onCreateView itself. That call inflates
 * the binding, renders the HTML message with clickable links and wires the action button. The two
 * dialog buttons are routed to PrivacyConsentDialogClickListener as actions 0 and 1.
 */
package app.login2

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.binding.TextButtonBinding
import app.qrscanner.ClickListener
import app.ui2.DialogUtils
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pmp.R
import javax.inject.Inject

class PrivacyPolicyDialogFragment : BaseInjectedDialogFragment() {

    @Inject
    lateinit var loginPreferences: LoginPreferences

    /**
     * This is set only in onCreateView, so getView or any other read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: TextButtonBinding

    override fun getView(): View {
        return binding.root
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?
    ): View {
        binding = TextButtonBinding.inflate(
            inflater, container, false
        )
        binding.messageText.text = Html.fromHtml(getString(R.string.privacy_policy_consent_dialog_message), Html.FROM_HTML_MODE_LEGACY)
        // Without LinkMovementMethod, the links that Html.fromHtml renders would be shown but
        // would not respond to taps.
        binding.messageText.movementMethod = LinkMovementMethod.getInstance()

        binding.actionButton.setOnClickListener(ClickListener(this, 11))

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return DialogUtils.createAlertDialogWithDefaults(
            requireContext(), null,
            getString(R.string.generic_privacy_policy_title),
            positiveButtonText = getString(R.string.accept_button_text),
            negativeButtonText = getString(R.string.reject_button_text),
            positiveButtonCallback = PrivacyConsentDialogClickListener(this, 0),
            negativeButtonCallback = PrivacyConsentDialogClickListener(this, 1),
            alertDialogView = onCreateView(LayoutInflater.from(requireContext()), null))
            .create()

    }
}
