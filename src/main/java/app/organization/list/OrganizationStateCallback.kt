/*
 * Observes search-mode and network-state LiveData for the organization screen, with type choosing
 * which one. Leaving search mode clears the field and reloads all organizations. A failed or
 * network-error state shows a dialog whose positive button retries the load. Any other state,
 * including null, does nothing.
 */
package app.organization.list

import app.paging2.clearText
import app.ui2.DialogUtils.showCustomDialog as showAlertDialog
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.feature.organization.OrganizationActivity

class OrganizationStateCallback(
    private val activity: OrganizationActivity,
    private val viewModel: OrganizationViewModel,
    private val type: Int
) : Function1<Any?, Unit>, androidx.lifecycle.Observer<Any?> {
    override fun onChanged(value: Any?) = invoke(value)
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val searchActive = p1 as Boolean
                activity.setSearchMode(searchActive)
                if (!searchActive) {
                    activity.binding.searchField.clearText()
                    viewModel.fillOrgDetails()
                }
            }
            else -> {
                // The value is read as nullable, so a null state reaches the else branch.
                val state = p1 as NetworkState?
                when (state) {
                    NetworkState.SUCCESS -> Unit
                    NetworkState.FAILED, NetworkState.NETWORK_ERROR -> {
                        showAlertDialog(activity,
                            message = state.message,
                            onPositiveButtonClicked = { _, _ -> viewModel.fillOrgDetails() }
                        )
                    }
                    else -> Unit
                }
            }
        }
    }
}
