/*
 * Handles clicks on the detail sheet's action buttons, with extra picking the action: 0 sets up
 * TOTP and any other value edits the account. For TOTP, offline mode only shows a prompt.
 * Otherwise an account that already has TOTP is asked to confirm reconfiguring, and one without it
 * goes straight to the barcode scanner. Editing checks productVersion first, then offline mode,
 * before asking the PersonalPresenter to open the add-accounts screen with the account's category
 * and current details.
 */
package app.accounts.detail

import android.view.View
import com.calvodex.pmp.R
import app.paging2.showLongToast
import com.calvodex.pam360.feature.personal.PersonalPresenter
import app.ui2.DialogUtils

class PersonalActionClickListener(fragment: PersonalAccountDetailsSheet, extra: Int) : View.OnClickListener {

    private val fragment = fragment
    private val extra = extra

    override fun onClick(view: View?) {
        when (extra) {
            0 -> {
                val promptMsg = fragment.getString(R.string.personal_accounts_detail_bottom_sheet_fragment_totp_configure_offline_prompt)
                val isOfflineModeOn = fragment.viewModel.offlineModeDelegate.settingsPreferences.offlineMode
                // In offline mode only the configure-offline prompt is shown. The second check
                // below is its exact complement, so exactly one branch runs.
                if (isOfflineModeOn) {
                    DialogUtils.showCustomDialog(fragment.requireContext(), promptMsg)
                }
                if (!isOfflineModeOn) {
                    // isPasswordVisible holds the account's IS_TOTP_CONFIGURED flag, as
                    // PersonalDetailsObserver sets it. An account that already has TOTP therefore
                    // gets a reconfigure prompt, and its positive button runs DialogClickListener
                    // with 0.
                    if (fragment.isPasswordVisible) {
                        DialogUtils.showCustomDialog(
                            fragment.requireContext(),
                            fragment.getString(R.string.totp_manual_details_fragment_totp_reconfiguration_prompt),
                            positiveButtonText = fragment.getString(R.string.reconfigure_btn_text),
                            onPositiveButtonClicked = DialogClickListener(fragment, 0)
                        )
                    } else {
                        fragment.scanLauncher.launch(com.journeyapps.barcodescanner.ScanOptions())
                    }
                }
            }
            else -> {
                // Editing needs server build 12100 or later
                if (fragment.productVersionCompat.productVersion >= 12100) {
                    // The version check comes first, so an older server shows the no-feature
                    // message even when offline mode is on.
                    if (fragment.viewModel.offlineModeDelegate.settingsPreferences.offlineMode) {
                        fragment.requireContext().showLongToast(fragment.getString(R.string.personal_accounts_edit_offline_message))
                    } else {
                        val presenter = fragment.d0() as PersonalPresenter
                        // The last argument is the latest updatedDetails JSON, which is null until
                        // a value has been set.
                        presenter.showAddAccountsFragment(
                            fragment.categoryId,
                            "",
                            fragment.categoryType,
                            null,
                            true,
                            fragment.viewModel.updatedDetails.value
                        )
                    }
                } else {
                    fragment.requireContext().showLongToast(fragment.getString(R.string.no_feature_support_message))
                }
            }
        }
    }
}
