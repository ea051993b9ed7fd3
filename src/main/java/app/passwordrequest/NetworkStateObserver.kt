/*
 * Handles state changes on the password-request list screen, with kind choosing one of three
 * behaviours. Kind 0 drives the refresh spinner, the error dialog or empty state, and the footer.
 * Kind 1 drives only the error dialog and a footer refresh. Any other kind treats the value as an
 * offline flag. Despite the names, viewModel is the list fragment and adapterHolder is the
 * PasswordRequestViewModel. Retries go back to the view model through RetryAction, and
 * reconnection goes back through loadRequests.
 */
package app.passwordrequest

import app.support.ViewExtensions
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pmp.R
import java.net.HttpURLConnection

class NetworkStateObserver(val viewModel: PasswordRequestListFragment,
                           val adapterHolder: PasswordRequestViewModel,
                           val kind: Int)
    : Function1<Any?, Any?> {

    /**
     * This constructor swaps the argument order and fixes kind at 2, which selects the
     * offline-flag branch.
     */
    constructor(adapterHolder: PasswordRequestViewModel, viewModel: PasswordRequestListFragment)
            : this(viewModel, adapterHolder, 2)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val networkState = value as NetworkState?
                viewModel.binding.apply {
                    // The spinner shows only while the state is LOADING. Any other state,
                    // including null, hides it.
                    swipeRefresh.isRefreshing = networkState == NetworkState.LOADING
                    when (networkState) {
                        NetworkState.FAILED -> {
                            // When rows are already shown, a failure keeps them and offers a retry
                            // dialog. When the list is empty, the failure becomes the error empty
                            // state instead.
                            if (viewModel.passwordRequestsAdapter.itemCount != 0) {
                                viewModel.showErrorDialog(networkState.message, RetryAction(adapterHolder, 0))
                            } else {
                                viewModel.updateEmptyState(show = true,
                                    drawableId = R.drawable.ic_something_went_wrong,
                                    text = networkState.message)
                            }
                        }
                        NetworkState.NETWORK_ERROR -> {
                            // HTTP_UNAVAILABLE (503) shows the no-internet image with no text. Any
                            // other code also shows the state's message.
                            if (networkState.code == HttpURLConnection.HTTP_UNAVAILABLE) {
                                viewModel.updateEmptyState(show = true,
                                    drawableId = R.drawable.no_internet_image)
                            } else {
                                viewModel.updateEmptyState(show = true,
                                    drawableId = R.drawable.no_internet_image,
                                    text = networkState.message)
                            }
                        }
                        NetworkState.SUCCESS -> {
                            // On success, the footer receives the state and the list jumps back to
                            // its first row.
                            viewModel.footerAdapter.setNetworkState(networkState)
                            requestList.scrollToPosition(0)
                        }
                        else -> { }
                    }

                }
                return Unit
            }
            1 -> {
                val networkState = value as NetworkState?
                if (networkState == NetworkState.FAILED || networkState == NetworkState.NETWORK_ERROR) {
                    // Both failure kinds reach the retry dialog here, using RetryAction kind 1
                    // instead of 0.
                    viewModel.showErrorDialog(networkState.message, RetryAction(adapterHolder, 1))
                } else if (networkState == NetworkState.SUCCESS) {
                    // Only position 0 of the footer adapter is refreshed.
                    viewModel.footerAdapter.notifyItemChanged(0)
                }
                return Unit
            }
            else -> {
                // A null value skips everything below, so neither pending work nor network state
                // changes.
                val isOffline = value as Boolean?
                if (isOffline != null) {
                    when (isOffline) {
                        true -> {
                            // Going offline cancels the view model's pending work before the
                            // no-internet state is shown.
                            ViewExtensions.cancel(adapterHolder.pendingWork)
                            viewModel.updateEmptyState(show = true,
                                drawableId = R.drawable.no_internet_image)
                        }
                        false -> adapterHolder.loadRequests()
                    }
                    if (!isOffline) {
                        // After reconnecting and reloading, the repository's network state is
                        // cleared to null.
                        viewModel.getViewModel().repository.getNetworkState().setValue(null)
                    }
                }
                return Unit
            }
        }
    }
}
