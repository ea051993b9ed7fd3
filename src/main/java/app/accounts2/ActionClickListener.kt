/*
 * Handles clicks on the accounts screen, and the constructor index picks the action. Index 0
 * passes the press to the activity's back dispatcher. Index 1 records a search event and posts
 * true to searchVisible. Any other index shows the filter bottom sheet taken from the fragment's
 * filterDelegate.
 */
package app.accounts2

import android.view.View
import com.calvodex.pam360.core.zennonix.Search
import events.EventTracker
import java.util.HashMap
import ui.accountdetails.ResourceDetailBottomSheet

class ActionClickListener(
    private val fragment: AccountsFragment,
    private val caseIndex: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (caseIndex) {
            0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            1 -> {
                EventTracker.trackEvent(Search.ACCOUNTS.name, Search::class.java.simpleName, HashMap())
                fragment.viewModel.searchVisible.postValue(true)
            }
            else -> {
                (fragment.filterDelegate.value as ResourceDetailBottomSheet).isAdded
                    .also {
                        // The sheet is shown under its fixed tag only when it is not added yet.
                        if (!it)
                            (fragment.filterDelegate.value as ResourceDetailBottomSheet).show(fragment.childFragmentManager, "resource_detail_bottom_sheet")
                    }
            }
        }
    }
}
