/*
 * Shows paged advanced-search results and keeps the empty, error, refresh and offline views in
 * step with the search held by the activity-scoped AdvancedSearchViewModel. The observers
 * registered in loadInitialData write to the list and footer adapters created in initTabs, so
 * those adapters must exist before any observed value arrives. Each observer follows one part of
 * the current search's paging: the list goes to the result adapter, the refresh state drives the
 * spinner and empty views, and the network state and end flag go to the footer. While offline mode
 * is on, the search field is disabled; when it ends, the last list is submitted again.
 */
package app.ui.hilt

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.appupdate.AdvanceSearchHelper
import app.base2.AdvanceSearchFilterFragment
import app.support.getErrorImageRes
import app.support.withFooter
import app.ui2.FooterLoadAdapter
import app.tasks.ListSummary
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.ResourceFilter
import accounts.AccountsSearchLauncher
import androidx.paging.PagedList
import com.calvodex.pmp.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import resourcelist.ResourceAdapter
import resourcelist.StatusCallback

class AdvancedSearchFragment : HiltFragment(), StatusCallback {

    @Inject
    lateinit var appDatabase: AppInMemoryDatabase

    val viewModelDelegate = activityViewModels<AdvancedSearchViewModel>()
    /**
     * The JVM name keeps this property's getter from clashing with the getViewModel() override
     * below. Because activityViewModels scopes the instance to the host activity, other fragments
     * there share the same search state.
     */
    @get:JvmName("viewModelOf")
    private val viewModel by viewModelDelegate
    private lateinit var resourceAdapter: ResourceAdapter
    private lateinit var footerAdapter: FooterLoadAdapter

    @Inject
    lateinit var advanceSearchHelper: AdvanceSearchHelper

    /**
     * Presenting status callback
     */
    override fun onResult(errorCode: Int, resourceId: String, resourceName: String) {
        // Opens the accounts search for the chosen resource under the ALLMYPASSWORD filter and
        // passes the error code through. The context comes from the helper's fragment, not from
        // this one.
        AccountsSearchLauncher.start(
            advanceSearchHelper.fragment.requireContext(),
            resourceId,
            resourceName,
            ResourceFilter.ALLMYPASSWORD,
            errorCode,
            null
        )
    }

    private lateinit var filterBottomSheet: AdvanceSearchFilterFragment

    /**
     * Retrieving view model live data
     */
    override fun getLiveData() = viewModel.searchResultsLive

    override fun getViewModel() = viewModel

    override fun initTabs() {
        // Intializing the resource adapter with the resource fragment
        resourceAdapter = ResourceAdapter(this)
        footerAdapter = ListSummary(
            10,
            this
        )
        // ListSummary acts as the footer adapter, and the recycler shows the result adapter
        // combined with it by withFooter.
        binding.recyclerView.adapter = resourceAdapter.withFooter(footerAdapter)
    }

    override fun loadInitialData() {
        viewModel.filterLiveData.observe(viewLifecycleOwner, Observer {
            binding.searchField.hint =
                getString(R.string.advanced_search_fragment_search_field_hint, it.searchColumnDisplayName)
        })

        viewModel.accountsLive.observe(viewLifecycleOwner, Observer {
            resourceAdapter.submitList(it)
            // The results replace the empty view as soon as the search has found any.
            if (!it.isNullOrEmpty()) showEmptyState(false)
        })

        viewModel.foldersLive.observe(viewLifecycleOwner, Observer {
            // foldersLive carries the paging's refresh state, so the spinner shows only while an
            // initial load or a refresh is running.
            binding.swipeRefresh.isRefreshing = it == NetworkState.LOADING
            when (it) {
                NetworkState.FAILED, NetworkState.NETWORK_ERROR -> {
                    // Offline mode is active
                    if (it.code == 503) {
                        showEmptyState(
                            true,
                            R.string.advanced_search_fragment_offline_mode_prompt,
                            R.drawable.no_internet_image
                        )
                        // Returning here keeps the generic error view below from replacing the
                        // offline prompt.
                        return@Observer
                    }
                    // An error leaves any results already listed in place; the error view appears
                    // only when nothing has loaded.
                    if (resourceAdapter.itemCount == 0) {
                        showEmptyState(
                            true,
                            imageRes = it.code.getErrorImageRes(),
                            message = it.message
                        )
                    }
                }
                // A finished refresh that leaves the adapter with zero items means the search
                // matched nothing, so the placeholder is shown.
                NetworkState.SUCCESS -> viewLifecycleOwner.lifecycleScope.launch {
                    if (resourceAdapter.itemCount == 0) {
                        showEmptyState(
                            true,
                            R.string.asset_browser_empty_text,
                            R.drawable.ic_folder_placholder_image
                        )
                    }
                }
                else -> Unit
            }
        })

        viewModel.resourcesLive.observe(viewLifecycleOwner, Observer {
            // resourcesLive is the paging's network state, which drives the footer's display.
            footerAdapter.setNetworkState(it)
        })

        viewModel.usersLive.observe(viewLifecycleOwner, Observer {
            // usersLive is the paging's end-reached flag; a null value counts as false.
            footerAdapter.hasLoaded = it ?: false
        })

        viewModel.offlineModeDelegate.offlineModeLiveData.observe(viewLifecycleOwner, Observer { state ->
            handleOfflineStoreState(
                state = state,
                onAccountDataStateReceived = {
                    resourceAdapter.submitList(it.pagedList)
                }
            )
        })
    }

    override fun refreshResults() {
        // A new sheet is shown only when none was ever created or the last one is no longer added,
        // so repeated calls do not stack sheets.
        if (!::filterBottomSheet.isInitialized || !filterBottomSheet.isAdded) {
            filterBottomSheet = AdvanceSearchFilterFragment()
            filterBottomSheet.show(
                childFragmentManager,
                "advance_search_filter_bottom_sheet_tag"
            )
        }
    }

    /** Offline, the search field is off and the offline prompt replaces the results; online, the current search's list is shown again. */
    private fun handleOfflineStoreState(state: Boolean?, onAccountDataStateReceived: (SearchListState) -> Unit) {
        // A null state counts as online, so the field stays enabled.
        binding.searchField.isEnabled = state != true
        if (state == true) showEmptyState(true, R.string.advanced_search_fragment_offline_mode_prompt, R.drawable.no_internet_image)
        else {
            showEmptyState(false)
            // Submits the last list again so that results hidden behind the offline prompt return;
            // nothing happens if no search has produced a list yet.
            viewModel.accountsLive.value?.let { onAccountDataStateReceived(SearchListState(it)) }
        }
    }

    private class SearchListState(val pagedList: PagedList<Any>)

}
