/*
 * Acts as an observer callback for SshKeysFragment. With caseId 0 it treats each value as a search
 * query for the view model. With any other caseId it treats the value as a NetworkState that
 * drives the refresh spinner, the search button, the empty state and the footer.
 */
package app.sshkeys

import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pmp.R

class SshKeyObserver(
    private val fragment: SshKeysFragment,
    private val caseId: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (caseId) {
            0 -> fragment.viewModel.setSearchQuery(p1 as String)
            else -> {
                val networkState = p1 as NetworkState?
                with(fragment.binding) {
                    // A null state counts as neither LOADING nor SUCCESS, so it stops the spinner
                    // and disables search.
                    refreshLayout.isRefreshing = networkState == NetworkState.LOADING
                    searchButton.isEnabled = networkState == NetworkState.SUCCESS

                    when (networkState) {
                        NetworkState.FAILED -> fragment.showEmptyState(
                            R.drawable.ic_something_went_wrong,
                            networkState.message,
                            true
                        )

                        NetworkState.NO_INTERNET -> {
                            val message = when {
                                // The offline prompt appears only for code 404 while offline mode
                                // is on; otherwise the state's own message is shown.
                                networkState.code == 404 && fragment.viewModel.repository.settings.offlineMode ->
                                    fragment.getString(R.string.ssh_keys_fragment_offline_prompt)
                                else -> networkState.message
                            }
                            fragment.showEmptyState(R.drawable.no_internet_image, message, true)
                        }

                        NetworkState.APPENDING -> {
                            val adapter = fragment.footerAdapter
                            // Marks the footer as loaded before passing it the state.
                            adapter.hasLoaded = true
                            adapter.setNetworkState(networkState)
                        }

                        else -> Unit
                    }
                }
            }
        }
    }
}
