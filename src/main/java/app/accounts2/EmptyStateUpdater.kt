/*
 * Refreshes the accounts fragment's empty state from its adapter. Index 0 can only turn the empty
 * state on, and does so when the current list is empty; any other index turns it on or off from
 * itemCount.
 */
package app.accounts2


class EmptyStateUpdater(
    private val fragment: AccountsFragment,
    private val caseIndex: Int
) : Runnable {

    override fun run() {
        when (caseIndex) {
            0 -> {
                fragment.accountsAdapter.let {
                    // The snapshot takes precedence over the live list. A null container leaves
                    // the empty state untouched.
                    val container = it.currentList
                    if (container != null) {
                        val resourceLists = (if (!container.isImmutable) container.snapshot() else container)
                        if (resourceLists.isEmpty()) fragment.showEmptyState(true, null, null)
                    }
                }
            }
            else -> {
                // For example, 3 items gives showEmptyState(false) and hides it, while 0 items
                // shows it.
                fragment.showEmptyState(fragment.accountsAdapter.itemCount == 0, null, null)
            }
        }
    }
}
