/*
 * Handles the two privacy-consent buttons: action 0 records acceptance and posts an empty result
 * under the consent key to the parent FragmentManager, and any other action closes the host
 * activity.
 */
package app.login2

import android.content.DialogInterface
import android.os.Bundle

class PrivacyConsentDialogClickListener(private val fragment: PrivacyPolicyDialogFragment,
private val action: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                fragment.loginPreferences.isPrivacyPolicyAccepted = true
                fragment.parentFragmentManager.setFragmentResult("privacy_policy_consent_dialog_result_key", Bundle())
            }
            else -> fragment.requireActivity().finish()
        }
    }
}
