/*
 * Turns network states and received lists into updates on the resource groups screen. One callback
 * drives the refresh spinner, the footer state and the error empty views. The other submits each
 * list to the adapter and hides the empty view only after the commit.
 */
package app.resourcegroups

import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.ResourceGroupDetail
import com.calvodex.pmp.R

class ResourceGroupsStateObserver(private val fragment: ResourceGroupsFragment) : (NetworkState?) -> Unit {

    override fun invoke(networkState: NetworkState?) {
        // The spinner shows only for LOADING. Any other state, including null, stops it.
        fragment.binding.refreshLayout.isRefreshing = networkState == NetworkState.LOADING
        when (networkState) {
            NetworkState.SUCCESS -> fragment.footerAdapter.hasLoaded = true
            NetworkState.FAILED -> ResourceGroupsFragment.updateEmptyView(fragment, true, R.drawable.ic_something_went_wrong, networkState.message)
            NetworkState.NETWORK_ERROR -> ResourceGroupsFragment.updateEmptyView(
                fragment,
                true,
                R.drawable.no_internet_image,
                networkState.message
            )
            else -> Unit
        }
        fragment.footerAdapter.setNetworkState(networkState!!)
    }
}

class ResourceGroupCallBack(private val fragment: ResourceGroupsFragment) :
    (List<ResourceGroupDetail>) -> Unit {

    override fun invoke(resourceGroups: List<ResourceGroupDetail>) {
        if (resourceGroups.isNotEmpty()) {
            // Hiding the empty view waits for the commit callback, so it is not removed before the
            // new rows are in place.
            val commitCallback = Runnable { ResourceGroupsFragment.updateEmptyView(fragment, false) }
            fragment.resourceGroupsAdapter.submitList(resourceGroups, commitCallback)
        } else
            ResourceGroupsFragment.updateEmptyView(fragment, true)
    }
}
