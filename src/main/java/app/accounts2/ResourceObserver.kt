/*
 * Applies values observed from the accounts view model to the accounts fragment, and the
 * constructor index fixes which stream is handled and what type the value is cast to. Network
 * states drive the footer, the loading flag and delayed empty-state checks. A resource detail
 * fills the header and flags, and a paged list goes to the adapter.
 */
package app.accounts2

import android.view.View
import app.paging2.ProductVersionCompat
import app.paging2.showLongToast
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.ResourceDetail

class ResourceObserver(
    private val owner: AccountsFragment,
    private val viewModel: AccountsViewModel,
    private val caseIndex: Int
) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (caseIndex) {
            0 -> {
                val state = it as NetworkState
                when {
                    // On SUCCESS the footer refreshes, and 100 ms later EmptyStateUpdater checks
                    // whether the list is empty; states other than SUCCESS and FAILED are ignored.
                    state === NetworkState.SUCCESS -> {
                        owner.footerAdapter.notifyChanged(0)
                        owner.binding.accountsList.postDelayed(EmptyStateUpdater(owner, 0), 100)
                    }
                    state === NetworkState.FAILED -> {
                        owner.requireActivity().showLongToast(state.message)
                        viewModel.isLoading.postValue(false)
                    }
                }
            }
            1 -> {
                (it as ResourceDetail?)?.let {
                    owner.resourceName = it.resourceName
                    owner.binding.resourceTitleView.text = it.resourceName
                    owner.binding.infoIcon.visibility =
                        if (viewModel.searchVisible.value == true) View.GONE else View.VISIBLE
                    owner.isSearchActive = it.dnsName.isNotEmpty()
                    // Builds below 12430 are treated as supporting TOTP
                    owner.isRefreshing =
                        if ((owner.dialogHelper as ProductVersionCompat).getBuildNumber() >= 12430) it.isTotpSupported else true
                }
            }
            2 -> {
                val list = it as androidx.paging.PagedList<Any>?
                owner.accountsAdapter.submitList(list)
                // The search icon shows only for a non-empty list while search is not visible; for
                // example, 3 items with searchVisible false shows it.
                owner.binding.searchIcon.visibility =
                    if (!list!!.isEmpty() && viewModel.searchVisible.value != true) View.VISIBLE else View.GONE
            }
            else -> {
                owner.footerAdapter.setNetworkState(it as NetworkState)
                // Any non-null search value, false included, posts the check, and PostedAction 0
                // then shows the empty state only if search is true and the list is empty.
                if (viewModel.searchVisible.value != null) {
                    owner.binding.accountsList.postDelayed(PostedAction(0, viewModel, owner), 100)
                }
            }
        }
    }
}
