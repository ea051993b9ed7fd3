/*
 * Observes two streams for the add-account screen, with the constructor id choosing the handler.
 * Id 0 follows the save request: loading shows the progress dialog, failure restores the done
 * button and shows the message, and success returns a fragment result before going back. Any other
 * id follows per-field checks, given as a pair of a field's view tag and its state. These checks
 * set or clear the field's error, record the outcome in fieldErrors, and resubmit through the done
 * button when the user had already pressed it.
 */
package app.personal.accounts

import android.view.View
import androidx.core.os.bundleOf
import app.paging2.clearLiveDataValue
import app.paging2.showShortToast
import com.calvodex.pam360.core.model.NetworkState
import com.fensaza.views.MultiDrawableTextInputLayout
import com.calvodex.pmp.R

class PersonalStateObserver(
    private val fragment: PersonalAccountsAddFragment,
    private val viewModel: PersonalAccountViewModel,
    private val id: Int
) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (id) {
            0 -> {
                // A null state is ignored.
                p1 as NetworkState?
                if (p1 != null) {
                    when (p1) {
                        NetworkState.LOADING -> {
                            fragment.showDialogView()
                        }

                        NetworkState.FAILED, NetworkState.NETWORK_ERROR -> {
                            fragment.backPressPromptShown = false
                            // The dimmer and dialog view are hidden and the done button is shown
                            // again, so the save can be retried.
                            fragment.binding.headerBinding.dimmer.visibility = View.GONE
                            fragment.binding.doneBtn.visibility = View.VISIBLE
                            fragment.binding.headerBinding.dialogView.visibility = View.INVISIBLE
                            showShortToast(fragment.requireContext(), p1.message)
                            clearLiveDataValue(viewModel.saveState)
                        }

                        NetworkState.SUCCESS -> {
                            val fm = fragment.parentFragmentManager
                            when (fragment.isEditMode) {
                                true -> {
                                    // In edit mode the result carries the request params as a
                                    // string with ACCOUNTID added; in add mode it carries only
                                    // true.
                                    val params = fragment.viewModel.buildRequestParams(false)
                                    params.addProperty("ACCOUNTID", fragment.viewModel.accountId)
                                    fm.setFragmentResult(
                                        "personal_add_account_fragment_edit_request_key",
                                        bundleOf(
                                            "personal_add_account_fragment_result_bundle_key" to params.toString()
                                        )
                                    )
                                }

                                false -> {
                                    fm.setFragmentResult(
                                        "personal_add_account_fragment_add_request_key", bundleOf(
                                            "personal_add_account_fragment_result_bundle_key" to true
                                        )
                                    )
                                }
                            }
                            fragment.backPressPromptShown = true
                            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                        }

                        else -> {}
                    }
                }
            }

            else -> {
                val state = viewModel.fieldErrors
                // first is the tag of the checked field's view in the container, and second is
                // that check's state.
                val it = p1 as Pair<String, NetworkState>?
                if (it != null) {
                    // The content root is visible only while a check is loading.
                    fragment.binding.contentBinding.root.visibility =
                        if (it.second == NetworkState.LOADING) View.VISIBLE
                        else View.GONE

                    when (it.second) {
                        NetworkState.FAILED, NetworkState.NETWORK_ERROR -> {
                            // The view with this tag must contain customPasswordLayout, or the
                            // lookup throws.
                            fragment.binding.container
                                .findViewWithTag<View>(it.first)
                                .findViewById<MultiDrawableTextInputLayout>(R.id.customPasswordLayout)!!
                                .apply {
                                    isErrorEnabled = true
                                    error = it.second.message
                                }
                            // A failed check clears isDialogShown, so a later passing check does
                            // not resubmit on its own.
                            if (fragment.isDialogShown) {
                                fragment.isDialogShown = false
                            }
                            // A failed check stores true for this field in fieldErrors.
                            state[it.first] = true
                        }

                        NetworkState.SUCCESS -> {
                            fragment.binding.container
                                .findViewWithTag<View>(it.first)
                                .findViewById<MultiDrawableTextInputLayout>(R.id.customPasswordLayout)!!
                                .apply {
                                    isErrorEnabled = false
                                }
                            if (fragment.isDialogShown) {
                                // If the user had already pressed done, a passing check clicks it
                                // again, which reruns validation and the save.
                                fragment.binding.doneBtn.callOnClick()
                            }
                            // After each check, fieldErrors maps the field's tag to whether that
                            // check failed.
                            state[it.first] = false
                        }

                        else -> {}
                    }
                }
            }

        }
    }
}
