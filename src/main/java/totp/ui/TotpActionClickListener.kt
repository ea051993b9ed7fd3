/*
 * Handles the configuration screen's main button. Action 0 puts a fresh manual entry form in the
 * container. Any other action validates that form. If both fields pass, it returns the values as
 * an otpauth URI string in the "qr_data" extra with RESULT_OK and finishes the activity.
 */
package totp.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.calvodex.pam360.feature.totp.TotpConfigurationActivity
import com.calvodex.pmp.R
import app.ui2.DialogUtils

internal class TotpActionClickListener(private val activity: TotpConfigurationActivity, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            DEFAULT_INDEX -> {
                val fragmentManager = activity.supportFragmentManager
                // replace removes whatever the container held, such as the scanner, and the new
                // fragment's attach is what TotpButtonBinder reacts to.
                fragmentManager.beginTransaction().apply {
                    replace(
                        activity.binding.container.id,
                        TotpManualDetailsFragment(),
                        "totp_manual_details_fragment"
                    )
                    commit()
                }
            }

            else -> {
                // Assumes the container holds the manual entry form, which action 0 put there.
                val totpManualDetailsFragment = activity.binding.container.getFragment<TotpManualDetailsFragment>()

                // Submit mode makes empty and short secrets fail. The || stops at the first
                // failure, so the period field is checked, and its error shown, only when the
                // secret passes.
                if (!totpManualDetailsFragment.validateSecretKey(totpManualDetailsFragment.binding, true)
                    || !totpManualDetailsFragment.validateValidity(totpManualDetailsFragment.binding)
                ) {
                    DialogUtils.showCustomDialog(
                        totpManualDetailsFragment.requireContext(),
                        totpManualDetailsFragment.getString(R.string.form_details_error_generic_message)
                    )
                    return
                }

                val secretKeyEditText = totpManualDetailsFragment.binding.secretET
                val validityEditText = totpManualDetailsFragment.binding.validityET

                // The secret goes out as typed, not uppercased. Algorithm and digits come from the
                // selected indexes. The URI carries the otpauth scheme and secret parameter that
                // AlertHelper.showTotpConfigDialog requires.
                val encodedQrData = Uri.Builder()
                    .scheme("otpauth")
                    .path("totp")
                    .appendQueryParameter("secret", secretKeyEditText.text.toString())
                    .appendQueryParameter("algorithm", totpManualDetailsFragment.algorithms[totpManualDetailsFragment.selectedAlgorithmIndex])
                    .appendQueryParameter("digits", totpManualDetailsFragment.digitOptions[totpManualDetailsFragment.selectedDigitsIndex])
                    .appendQueryParameter("period", validityEditText.text.toString())
                    .toString()

                val resultIntent = Intent()
                resultIntent.putExtra("qr_data", encodedQrData)
                activity.setResult(Activity.RESULT_OK, resultIntent)
                activity.finish()
            }
        }
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
