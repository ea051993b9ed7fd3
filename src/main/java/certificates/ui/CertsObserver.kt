/*
 * Handles two inputs for CertsFragment through one class that works both as a LiveData Observer
 * and as a plain function. Mode 0 renders certificate network states into the list UI, and any
 * other mode passes the search text, cast to String, to the ViewModel's filter. onChanged just
 * forwards to invoke.
 */
package certificates.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pmp.R
import kotlinx.coroutines.launch

// mode 0 observes the certificate network state, any other mode handles search text
class CertsObserver(
    private val fragment: CertsFragment,
    private val mode: Int,
) : (Any?) -> Unit, Observer<Any?> {

    override fun onChanged(value: Any?) = invoke(value)

    override fun invoke(result: Any?) {
        when (mode) {
            0 -> networkState(result as NetworkState?)
            else -> fragment.viewModel.filterCerts(result as String)
        }
    }

    private fun networkState(networkState: NetworkState?) {
        fragment.binding.apply {
            // The refresh spinner runs only in LOADING, and search is enabled only in SUCCESS, so
            // a failed or offline load leaves the search icon disabled.
            refreshLayout.isRefreshing = networkState == NetworkState.LOADING
            searchIcon.isEnabled = networkState == NetworkState.SUCCESS
            when (networkState) {
                NetworkState.FAILED ->
                    fragment.showEmptyState(R.drawable.ic_something_went_wrong, networkState.message, true)
                NetworkState.NETWORK_ERROR ->
                    fragment.showEmptyState(
                        R.drawable.no_internet_image,
                        networkState.run {
                            // Code 404 while offline marks the error that CertsViewModel posts in
                            // offline mode, and it gets the offline prompt text. Any other network
                            // error shows its own message.
                            if (code == 404 && fragment.viewModel.offlineModeDelegate.offlineMode) {
                                fragment.getString(R.string.certs_fragment_offline_prompt)
                            } else {
                                message
                            }
                        },
                        true,
                    )
                // A null or LOADING state matches no branch here and leaves the empty view as it
                // is.
                NetworkState.SUCCESS -> {
                    fragment.footerAdapter.apply {
                        hasLoaded = true
                        setNetworkState(networkState)
                    }
                    // SUCCESS hides the empty view even when the list is empty.
                    fragment.lifecycleScope.launch {
                        fragment.showEmptyState(0, null, false)
                    }
                }
                else -> Unit
            }
        }
    }
}
