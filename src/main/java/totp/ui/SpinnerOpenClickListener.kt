/*
 * Opens the algorithm or digits picker for TotpManualDetailsFragment, or leaves the screen,
 * depending on its action number: 0 for algorithm, 1 for digits, anything else for back.
 */
package totp.ui

import android.view.View
import com.calvodex.pmp.R
import app.util.AppUtils

internal class SpinnerOpenClickListener(private val fragment: TotpManualDetailsFragment, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Passes the fragment's current list and selected index, plus the request code
                // that onSpinnerItemSelected matches to decide which field to update.
                AppUtils.showSpinnerBottomSheet(
                    fragment.childFragmentManager,
                    fragment.getString(R.string.totp_manual_details_fragment_algorithm_field_hint),
                    fragment.algorithms,
                    fragment.selectedAlgorithmIndex,
                    TotpManualDetailsFragment.ALGORITHM_SPINNER_REQUEST_CODE,
                    null
                )
            }

            1 -> {
                AppUtils.showSpinnerBottomSheet(
                    fragment.childFragmentManager,
                    fragment.getString(R.string.totp_manual_details_fragment_digits_field_hint),
                    fragment.digitOptions,
                    fragment.selectedDigitsIndex,
                    TotpManualDetailsFragment.DIGITS_SPINNER_REQUEST_CODE,
                    null
                )
            }

            else -> {
                // Leaves the screen through the activity's back press handling
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
