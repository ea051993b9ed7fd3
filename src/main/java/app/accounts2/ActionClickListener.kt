package app.accounts2

import android.view.View
import com.calvodex.pam360.core.zennonix.Search
import events.EventTracker
import java.util.HashMap

class ActionClickListener(
    private val fragment: AccountsFragment,
    private val caseIndex: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (caseIndex) {
            0 -> fragment.requireActivity().q().c()
            1 -> {
                // The event is recorded before search is made visible.
                EventTracker.trackEvent(Search.ACCOUNTS.name, Search::class.java.simpleName, HashMap())
                fragment.getViewModel().searchVisible.i(true)
            }
            else -> {
                fragment.filterDelegate.value.G()
                    .also {
                        // The sheet is shown under its fixed tag only when G() returns false.
                        if (!it)
                            fragment.filterDelegate.value.p0(fragment.y(), "resource_detail_bottom_sheet")
                    }
            }
        }
    }
}
