/*
 * Receives values for the resource screen, with `type` choosing how each one is handled: 0 for the
 * list's network state, 1 for a newly loaded paged list, 2 for the footer's network state, and any
 * other value for the footer's loaded flag. Each branch casts the untyped value to the type it
 * expects, so a value of another type throws ClassCastException. Failures show an empty view and
 * an offline dialog, while success starts a suspend task in the fragment's view scope.
 */
package app.resource.ui

import android.view.View
import app.back.ButtonClickDispatcher
import app.back.DismissDispatcher
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pmp.R
import androidx.paging.PagedList
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.support.getErrorImageRes
import app.ui2.DialogUtils

class ResourceStateObserver(
    private val fragment: ResourceFragment,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (type) {
            // Network state of the resource list
            0 -> {
                val state = data as NetworkState
                // The swipe-to-refresh spinner runs only while the state is LOADING; any other
                // state stops it.
                fragment.binding.swipeToRefresh.isRefreshing = state == NetworkState.LOADING
                when (state) {
                    NetworkState.FAILED, NetworkState.NETWORK_ERROR -> {
                        // The error empty view appears only when no rows are shown, so a failure
                        // on a later page keeps the existing list, while the offline dialog
                        // appears in both cases.
                        if (fragment.resourceAdapter.itemCount == 0) {
                            ResourceFragment.showEmptyState(
                                fragment,
                                true,
                                state.code.getErrorImageRes(),
                                state.message
                            )
                        }

                        DialogUtils.showCustomDialog(
                            fragment.requireContext(),
                            fragment.getString(R.string.offline_alert_message),
                            null,
                            false,
                            alertDialogView = null,
                            positiveButtonText = null,
                            negativeButtonText = null,
                            onPositiveButtonClicked = ButtonClickDispatcher(fragment, 2),
                            onNegativeButtonClicked = null,
                            onCancel = null,
                            onDismiss = DismissDispatcher(fragment, 2)
                        )
                    }
                    NetworkState.SUCCESS -> {
                        // The task runs in the view lifecycle scope, so it is cancelled when the
                        // fragment's view is destroyed.
                        fragment.viewLifecycleOwner.lifecycleScope.launch { app.security.SuspendTask(fragment, 14).invoke(this) }
                    }
                    else -> Unit
                }
            }
            // Newly loaded list of resources
            1 -> {
                // A null list throws at list!! below, since both the commit callback and the
                // visibility check need a non-null list.
                val list = data as PagedList<Any>?
                // Rows committed after the empty check of SUCCESS take the empty view's place.
                fragment.resourceAdapter.submitList(list) { if (list!!.isNotEmpty()) ResourceFragment.showEmptyState(fragment, false) }
                // The recycler view is only ever made visible here, never hidden, so an empty list
                // leaves its visibility unchanged.
                if (list!!.isNotEmpty()) {
                    fragment.binding.resourceRecyclerView.visibility = View.VISIBLE
                }
            }
            // Network state shown in the footer
            2 -> {
                fragment.footerAdapter.setNetworkState(data as NetworkState)
            }
            // Whether the footer has loaded
            else -> {
                // A null flag counts as not loaded.
                fragment.footerAdapter.hasLoaded = data as Boolean? ?: false
            }
        }
    }
}
