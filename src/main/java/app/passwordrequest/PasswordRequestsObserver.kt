/*
 * Observes the password-request list screen. Kind 0 receives the loaded list and updates the
 * widget pin prompt, the pending count, the adapter and the empty state. Any other kind receives a
 * Boolean and steps the enclosing view pager by one page. That step does nothing when the fragment
 * has no pager fragment or the pager has no adapter.
 */
package app.passwordrequest

import androidx.lifecycle.lifecycleScope
import app.coroutines.CoroutineLauncher
import app.support.WidgetPinHelper
import com.calvodex.pam360.core.model.PasswordRequestStatus
import com.calvodex.pam360.ui.widgets.AccessRequestWidgetReceiver
import recycler.ListDiffer
import requests.PendingCountUpdate

// kind selects which of the callbacks runs
class PasswordRequestsObserver(val viewModel: PasswordRequestListFragment, val kind: Int)
    : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val list = value as List<*>?
                viewModel.apply {
                    val helper = passwordRequestHelper
                    val count = list?.size ?: 0
                    val status = requestStatus
                    val hostFragment = helper.fragment
                    val settingsPreferences = helper.settingsPreferences
                    // The flag is set before the pin request is made, so later list updates skip
                    // the prompt for as long as the flag stays true.
                    if (!settingsPreferences.accessRequestWidgetPinRequestCalled) {
                        settingsPreferences.accessRequestWidgetPinRequestCalled = true
                        val context = hostFragment.requireContext()
                        WidgetPinHelper.requestPinWidget(context, AccessRequestWidgetReceiver::class.java)
                    }
                    // This runs only for the PENDING status. A null list still launches an update,
                    // with count 0.
                    if (status == PasswordRequestStatus.PENDING) {
                        CoroutineLauncher.launch(hostFragment.lifecycleScope, null, null,
                            PendingCountUpdate(helper, count, null, 0), 3)
                    }
                    // A null list leaves the footer, the adapter and the empty state untouched. A
                    // non-null list, even an empty one, is submitted as is.
                    if (list != null) {
                        footerAdapter.isListLoaded = true
                        (passwordRequestsAdapter.differ as ListDiffer).submitList(list, null)
                        if (list.isEmpty()) {
                            updateEmptyState(true)
                        } else {
                            updateEmptyState(false)
                        }
                    }
                }
                return Unit
            }
            else -> {
                // The value must be a non-null Boolean, because the plain cast throws otherwise.
                val moveBack = value as Boolean
                val pagerFragment = viewModel.pagerFragment
                if (pagerFragment != null) {
                    val pager = pagerFragment.binding.passwordRequestViewPager
                    val adapter = pager.adapter
                    if (adapter != null) {
                        val itemCount = adapter.itemCount
                        // Moves the pager one page back or forward within its bounds
                        when (moveBack) {
                            // For example, with 3 pages and currentItem 0, a back request does
                            // nothing. With currentItem 2, a forward request does nothing, since 2
                            // equals itemCount - 1.
                            true -> if (pager.currentItem != 0) {
                                pager.b(pager.currentItem - 1)
                            }
                            false -> if (pager.currentItem != itemCount - 1) {
                                pager.b(pager.currentItem + 1)
                            }
                        }
                    }
                }
                return Unit
            }
        }
    }

}
