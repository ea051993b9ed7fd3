package app.accounts2

import h7.c_2
import h7.k
import h7.q_2

class EmptyStateUpdater(
    private val fragment: AccountsFragment,
    private val caseIndex: Int
) : Runnable {

    override fun run() {
        when (caseIndex) {
            0 -> {
                (fragment.accountsAdapter.e as c_2).let {
                    // g takes precedence over f. A null container leaves the empty state
                    // untouched.
                    val container = (it.g ?: it.f) as k?
                    if (container != null) {
                        val resourceLists = (if (!container.m()) q_2(container) else container)
                        if (resourceLists.isEmpty()) fragment.showEmptyState(true, null, null)
                    }
                }
            }
            else -> {
                // The state is set from the count: zero items shows it, anything else hides it.
                fragment.showEmptyState((fragment.accountsAdapter.e as c_2).a() == 0, null, null)
            }
        }
    }
}
