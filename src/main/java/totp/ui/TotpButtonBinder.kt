/*
 * Retitles and rewires one button each time a fragment attaches. The QR scanner gets a
 * manual-entry button with TotpActionClickListener action 0. The manual form gets a done button
 * with action 1. Any other fragment leaves the button unchanged.
 */
package totp.ui

import com.google.android.material.button.MaterialButton
import com.calvodex.pam360.feature.totp.TotpConfigurationActivity
import com.calvodex.pmp.R
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import app.qrscanner.QrScannerFragment

internal class TotpButtonBinder(private val button: MaterialButton, private val activity: TotpConfigurationActivity) :
    FragmentOnAttachListener {
    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        when (fragment) {
            is QrScannerFragment -> {
                button.text = activity.getString(R.string.totp_configuration_activity_manual_secret_entry_button_text)
                button.setOnClickListener(TotpActionClickListener(activity, 0))
            }

            is TotpManualDetailsFragment -> {
                button.text = activity.getString(R.string.done_btn_text)
                button.setOnClickListener(TotpActionClickListener(activity, 1))
            }
        }
    }
}
