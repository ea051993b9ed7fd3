/*
 * Handles add and edit results from the add-account screen, and swipe-to-refresh on the accounts
 * list. resultType 1 handles adds and any other value handles edits, while onRefresh does not look
 * at it.
 */
package personal.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.viewModelScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvodex.pmp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.paging2.showShortToast

class PersonalAccountsListener(
    private val fragment: PersonalAccountsFragment,
    private val resultType: Int
) : FragmentResultListener, SwipeRefreshLayout.OnRefreshListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when (resultType) {
            1 -> {
                // A missing key reads as false, so only a true flag triggers the toast and the
                // reload.
                val isDataChanged = bundle.getBoolean("personal_add_account_fragment_result_bundle_key")
                if (isDataChanged) {
                    fragment.context?.showShortToast(fragment.getString(R.string.personal_accounts_fragment_account_add_success_message))
                    val viewModel = fragment.viewModel
                    // When loadStateLive is not true, an add only shows the toast.
                    if (viewModel.loadStateLive.value == true) {
                        val accounts = viewModel.accounts
                        val pagedList = accounts.pagingData.pagedList.value
                        val boundaryCallback = accounts.accountsBoundaryCallback
                        // With a paged list, refetching starts at its current size, so 25 items
                        // shown gives reFetch(25) in the boundary callback's scope; with no list
                        // yet, the callback is told that zero items loaded.
                        if (pagedList != null) {
                            // Reload from the number of items already shown
                            val size = pagedList.size
                            boundaryCallback.scope.launch { boundaryCallback.reFetch(size) }
                        } else {
                            boundaryCallback.onZeroItemsLoaded()
                        }
                    }
                }
            }
            else -> {
                // Edit results carry the edited fields (with ACCOUNTID) as a JSON String under the
                // same key; a missing value skips both steps below.
                bundle.getString("personal_add_account_fragment_result_bundle_key")?.apply {
                    // Reading value creates the activity-scoped view model on first use; the fetch
                    // runs on the IO dispatcher in that view model's scope.
                    val detailsViewModel = fragment.accountDetailsViewModelHolder.value
                    detailsViewModel.viewModelScope.launch(Dispatchers.IO) {
                        detailsViewModel.fetchAccountDetails(this@apply)
                    }
                    // The details are passed on to child fragments through this fragment's own manager.
                    fragment
                        .childFragmentManager
                        .setFragmentResult(
                            "personal_add_account_fragment_add_request_key",
                            bundleOf("updated_details_results_key" to this)
                        )
                }
            }
        }
    }

    override fun onRefresh() {
        // Setting the flag first makes the next non-empty showEmptyState scroll to the top.
        fragment.viewModel.shouldScrollToTop.set(true)
        val viewModel = fragment.viewModel
        // If the current trigger value has a refresh function, that function runs. Only when it is
        // missing does swipeRefreshed run on the IO dispatcher.
        val refresh = viewModel.refreshTrigger.value?.refresh
        if (refresh != null) {
            refresh()
            return
        }
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.swipeRefreshed() }
    }
}
