/*
 * Callback for the CSR fragment, with type choosing what the value means. Type 0 treats the value
 * as a domain filter and passes it to the view model. Any other type treats it as a network state
 * and updates the refresh spinner, search button, footer and empty-state views.
 */
package app.csr

import com.calvodex.pam360.core.model.NetworkState

import com.calvodex.pmp.R

class CsrStateObserver(private val fragment: CsrFragment, val type: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                // The value must be a non-null String here, or the cast throws.
                val filter = p1 as String
                fragment.viewModel.filterByDomain(filter)
            }
            else -> {
                val state = p1 as NetworkState?
                with(fragment) {
                    // Only LOADING shows the spinner and only SUCCESS enables search, so a null or
                    // any other state turns both off.
                    binding.refreshLayout.isRefreshing =
                        state == NetworkState.LOADING
                    binding.searchButton.isEnabled =
                        state == NetworkState.SUCCESS
                    when (state) {
                        NetworkState.LOAD_MORE -> {
                            footerAdapter.apply {
                                hasLoaded = true
                                setNetworkState(state!!)
                            }
                        }
                        NetworkState.NO_INTERNET -> {
                            showEmptyState(
                                R.drawable.no_internet_image,
                                if (state.code == 404 && viewModel.offlineModeDelegate.settingsPreferences.offlineMode) {
                                    getString(R.string.csr_fragment_offline_prompt)
                                } else {
                                    state.message
                                },
                                true
                            )
                        }
                        NetworkState.ERROR -> {
                            showEmptyState(R.drawable.ic_something_went_wrong, state.message, true)
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
