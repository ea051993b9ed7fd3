package app.organization.list

import app.paging2.clearText
import app.ui2.showAlertDialog
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.feature.organization.OrganizationActivity

/**
 * Type 0 handles search-mode toggles; any other type handles network state.
 */
class OrganizationStateCallback(
    private val activity: OrganizationActivity,
    private val viewModel: OrganizationViewModel,
    private val type: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val searchActive = p1 as Boolean
                activity.setSearchMode(searchActive)
                if (!searchActive) {
                    // Leaving search clears the field and reloads the org list.
                    activity.binding.orgSearchField.clearText()
                    viewModel.fillOrgDetails()
                }
            }
            else -> {
                // A null state falls to the else branch and does nothing.
                val state = p1 as NetworkState?
                when (state) {
                    NetworkState.SUCCESS -> {
                        activity.organizationPreferences.orgDetail
                    }
                    NetworkState.FAILED, NetworkState.NO_NETWORK -> {
                        // Both failure states show the state's message; the positive button
                        // retries the load.
                        activity.showAlertDialog(
                            message = state.message,
                            positiveButtonAction = { viewModel.fillOrgDetails() }
                        )
                    }
                    else -> Unit
                }
            }
        }
    }
}
