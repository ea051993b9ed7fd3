/*
 * Waits 100 ms, then handles an add-account or edit-account result on the fragment's list. Result
 * type 2 scrolls the list back to the top. Any other type shows the no-data message when the
 * adapter has no items and hides it otherwise.
 */
package personal.ui

import com.calvodex.pmp.R
import kotlinx.coroutines.delay

class EmptyStateUpdater(
    private val resultType: Int,
    private val fragment: PersonalAccountsFragment
) {
    suspend fun update() {
        delay(100L)

        when (resultType) {
            2 -> fragment.binding.recyclerView.scrollToPosition(0)
            else -> if (fragment.personalAccountsAdapter.itemCount == 0)
                PersonalAccountsFragment.updateEmptyState(
                    fragment,
                    true,
                    fragment.getString(R.string.personal_accounts_fragment_no_data_message)
                )
            else
                PersonalAccountsFragment.updateEmptyState(fragment, false)
        }
    }
}
