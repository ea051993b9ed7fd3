/*
 * Applies search-screen values to PersonalFragment; caseIndex, fixed per instance, picks which
 * value is handled. Field lists go to both the accounts adapter and searchViewModel, and paged
 * results go to the adapter. The selected category sets the search hint, and network states drive
 * the refresh spinner, the error empty states and the footer adapter.
 */
package app.tasks

import androidx.paging.PagedList
import app.support.getErrorImageRes
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.PersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import com.calvodex.pmp.R

class PersonalStateObserver(private val fragment: PersonalFragment, private val caseIndex: Int) : Function1<Any?, Unit> {
    override fun invoke(o: Any?) {
        when (caseIndex) {
            // Only the default-field list sets loaded to true; the custom-field branch leaves it
            // unchanged.
            0 -> {
                val list = o as List<com.calvodex.pam360.core.model.response.PersonalCategoryDefaultField>
                fragment.personalAccountsAdapter.defaultFields = list
                fragment.searchViewModel.defaultFields = list
                fragment.searchViewModel.loaded = true

            }
            1 -> {
                val list = o as List<com.calvodex.pam360.core.model.response.PersonalCategoryCustomField>
                fragment.personalAccountsAdapter.customFields = list
                fragment.searchViewModel.customFields = list

            }
            2 -> {
                // A null or empty list is still submitted but leaves the empty state as it was.
                val pagedList = o as PagedList<PersonalAccountDetails>?
                fragment.personalAccountsAdapter.submitList(pagedList)
                // The results replace the hidden list as soon as the search has found any (as the enterprise tab).
                if (!pagedList.isNullOrEmpty()) fragment.showEmptyState(false)

            }
            3 -> {
                // A null category leaves the hint unchanged.
                val details = o as PersonalCategoryDetails?
                details?.let {
                    fragment.binding.searchField.hint = fragment.getString(
                        R.string.personal_advance_search_fragment_search_field_hint,
                        it.name
                    )
                }
            }
            4 -> {
                // The spinner shows only for LOADING; any other state, including null, stops it.
                val state = o as NetworkState?
                fragment.binding.swipeRefreshLayout.isRefreshing = state == NetworkState.LOADING
                if (state == NetworkState.FAILED || state == NetworkState.NETWORK_ERROR) {
                    // Unlike the network observer, errors here replace the content whatever the
                    // adapter holds, and a 503 gets the offline prompt.
                    if (state.code == 503) {
                        fragment.showEmptyState(
                            true,
                            R.string.advanced_search_fragment_offline_mode_prompt,
                            R.drawable.no_internet_image
                        )
                    } else {
                        val message = state.message
                        fragment.showEmptyState(
                            true,
                            imageRes = state.code.getErrorImageRes(),
                            message = message
                        )
                    }
                }
            }
            5 -> {
                // A null state throws at the !! below.
                val state = o as NetworkState?
                fragment.footerAdapter.setNetworkState(state!!)

            }
            else -> {
                // null and false both set hasLoaded to false.
                val b = o as Boolean?
                fragment.footerAdapter.hasLoaded = b == true
            }
        }
    }
}

/**
 * Exposes the binding's swipeRefresh under the swipeRefreshLayout name used by the network-state
 * branch.
 */
private val app.ui.databinding2.AdvanceSearchBindingBase.swipeRefreshLayout get() = swipeRefresh
