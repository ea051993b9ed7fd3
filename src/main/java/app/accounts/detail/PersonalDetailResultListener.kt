/*
 * Handles two results for the detail sheet. A scanned string is shown in a verification dialog
 * with the fragment's navigate and cancel callbacks, and a fragment result's updated-details JSON
 * goes to the view model's updatedDetails.
 */
package app.accounts.detail

import totp.ui.AlertHelper
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener

class PersonalDetailResultListener(
    private val fragment: PersonalAccountDetailsSheet
) : ActivityResultCallback<String?>, FragmentResultListener {

    override fun onActivityResult(result: String?) {
        AlertHelper.showVerificationDialog(
            fragment.requireContext(),
            result,
            fragment::navigateToSlidingModule,
            fragment::cancelJob
        )
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val updatedDetailsJson: String? = result.getString("updated_details_results_key")
        // A bundle without that key gives null, and the result is dropped.
        if (updatedDetailsJson != null) {
            fragment.viewModel.updatedDetails.i(updatedDetailsJson)
        }
    }
}
