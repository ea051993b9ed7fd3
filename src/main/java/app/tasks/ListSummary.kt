/*
 * Builds the footer summary for one of several list screens, chosen by kind, with owner as that
 * screen's fragment. loadCount finds how many items the screen holds. formatCountMessage turns
 * that number into the footer text. resetState re-runs the screen's current paging load. Each
 * method casts owner to the fragment type that matches kind, so a kind paired with any other
 * fragment throws ClassCastException. Kind 11 and any unlisted kind share the else branches of
 * loadCount and formatCountMessage, but resetState acts on kind 11 only.
 */
package app.tasks

import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.PasswordRequestStatus
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pmp.R
import app.resourcegroups.ResourceGroupsFragment
import app.csr.CsrFragment
import app.sshkeys.SshKeysFragment
import app.passwordrequest.PasswordRequestListFragment
import app.accounts2.AccountsFragment
import personal.ui.PersonalAccountsFragment
import app.ui.personal.PersonalCategoriesFragment
import app.ui.hilt.AdvancedSearchFragment
import app.ui.AdvanceSearchFilterFragment
import certificates.ui.CertsFragment
import app.resource.ui.ResourceFragment
import androidx.fragment.app.Fragment
import app.ui2.FooterLoadAdapter
import app.accounts.query.MaintenanceQuery
import app.offline.db.DbQueryFunction
import app.data.DbUtil

/**
 * Footer summary of a list screen; [kind] selects the screen in [owner].
 */
class ListSummary(
    val kind: Int,
    val owner: Fragment
) : FooterLoadAdapter() {

    /**
     * The footer starts with networkState set to NetworkState.NOTHING, and nothing in this class
     * changes it later.
     */
    init {
        networkState = NetworkState.NOTHING
    }

    /**
     * Kinds 0, 1, 3, 8, 9 and 10 and the else branch count database rows while suspended. Kinds 2,
     * 5, 6 and 7 use the size of a list, where a null LiveData list counts as 0. Kind 4 reads the
     * adapter's current item count. The else branch serves kind 11 and any unlisted kind.
     */
    override suspend fun loadCount(): Int {
        // Every branch's value goes through the final as Int cast, so a database query that
        // returns anything other than an Int ends in ClassCastException rather than a wrong count.
        return when (kind) {
            0 -> {
                val dao = (owner as PersonalFragment).inMemoryDatabase.getInMemoryUserDao()
                DbUtil.performSuspending(dao.db, true, false, MaintenanceQuery(0))
            }

            1 -> {
                val fragment = owner as AdvanceSearchFilterFragment
                // In offline mode the count runs against the persistent resource DAO with
                // DbQueryFunction(9). Otherwise it runs against the in-memory user DAO with
                // MaintenanceQuery(1). The else branch uses the same pair of queries for
                // PersonalCategoriesFragment.
                if ((fragment.viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode) {
                    val dao = fragment.database.getResourceDao()
                    DbUtil.performSuspending(dao.db, true, false, DbQueryFunction(9))
                } else {
                    val dao = fragment.inMemoryDatabase.getInMemoryUserDao()
                    DbUtil.performSuspending(dao.db, true, false, MaintenanceQuery(1))
                }
            }

            // The certificate count is the size of the view model's list at the moment of the
            // call, with no database access.
            2 -> (owner as CertsFragment).viewModel.certs.size
            3 -> {
                val fragment = owner as ResourceFragment
                val dao = fragment.database.getInMemoryResourceDao()
                // A resource group's resources are counted in the group mapper, the others in the
                // enterprise mapper.
                if (!fragment.isResourceGroupResources) {
                    DbUtil.performSuspending(dao.database, true, false, MaintenanceQuery(6))
                } else {
                    DbUtil.performSuspending(dao.database, true, false, MaintenanceQuery(7))
                }
            }

            // This reads the adapter's itemCount, so it counts the groups the adapter currently
            // holds, not rows in storage.
            4 -> (owner as ResourceGroupsFragment).resourceGroupsAdapter.itemCount
            5 -> (owner as CsrFragment).viewModel.csrList.size
            6 -> (owner as SshKeysFragment).viewModel.keys.size
            7 -> {
                val fragment = owner as PasswordRequestListFragment
                // The request status picks the list to count: CHECK_IN reads requestList, PENDING
                // reads requestsLiveData, and every other status reads pendingRequests. If the
                // chosen LiveData holds no value yet, the count is 0.
                when (fragment.requestStatus) {
                    PasswordRequestStatus.CHECK_IN -> fragment.viewModel.requestList.value?.size ?: 0
                    PasswordRequestStatus.PENDING -> fragment.viewModel.requestsLiveData.value?.size ?: 0
                    else -> fragment.viewModel.pendingRequests.value?.size ?: 0
                }
            }

            8 -> {
                val dao = (owner as AccountsFragment).appInMemoryDatabase.getInMemoryResourceDao()
                DbUtil.performSuspending(dao.database, true, false, DbQueryFunction(7))
            }

            9 -> {
                val dao = (owner as PersonalAccountsFragment).inMemoryDatabase.getInMemoryUserDao()
                DbUtil.performSuspending(dao.db, true, false, MaintenanceQuery(2))
            }

            10 -> {
                val dao = (owner as AdvancedSearchFragment).appDatabase.getInMemoryResourceDao()
                DbUtil.performSuspending(dao.database, true, false, MaintenanceQuery(4))
            }

            else -> {
                val fragment = owner as PersonalCategoriesFragment
                if ((fragment.viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode) {
                    val dao = fragment.database.getResourceDao()
                    DbUtil.performSuspending(dao.db, true, false, DbQueryFunction(9))
                } else {
                    val dao = fragment.inMemoryDatabase.getInMemoryUserDao()
                    DbUtil.performSuspending(dao.db, true, false, MaintenanceQuery(1))
                }
            }
        } as Int
    }

    /**
     * Most kinds pass count to getQuantityString twice: once to pick the plural form and once as
     * the format argument. For example, a count of 1 and a count of 5 can pick different forms,
     * and each shows its own number.
     */
    override fun formatCountMessage(count: Int): String {
        return when (kind) {
            0 -> (owner as PersonalFragment).resources.getQuantityString(
                R.plurals.personal_accounts_fragment_all_accounts_shown_prompt,
                count, count
            )

            1 -> {
                val fragment = owner as AdvanceSearchFilterFragment
                // A null searchActive value fails the == false test, so it takes the search
                // message. The else branch tests == true instead, so a null value there gives the
                // counted message.
                if (fragment.viewModel.searchActive.value == false) {
                    fragment.resources.getQuantityString(
                        R.plurals.personal_categories_fragment_all_categories_shown_prompt,
                        count, count
                    )
                } else {
                    // While a search is active the footer shows a fixed message, and count is not
                    // used.
                    fragment.getString(R.string.personal_categories_fragment_all_categories_for_search_shown_prompt)
                }
            }

            2 -> (owner as CertsFragment).resources.getQuantityString(
                R.plurals.certs_fragment_all_certificates_shown_prompt,
                count, count
            )

            3 -> (owner as ResourceFragment).resources.getQuantityString(
                R.plurals.resource_fragment_all_resources_shown_prompt,
                count, count
            )

            4 -> (owner as ResourceGroupsFragment).resources.getQuantityString(
                R.plurals.resource_groups_fragment_all_resource_groups_shown_prompt,
                count, count
            )

            5 -> (owner as CsrFragment).resources.getQuantityString(
                R.plurals.csr_fragment_all_csr_shown_prompt,
                count, count
            )

            6 -> (owner as SshKeysFragment).resources.getQuantityString(
                R.plurals.ssh_keys_fragment_all_keys_shown_prompt,
                count, count
            )

            // Kind 7 has no plural selection: count is passed only as a format argument to a plain
            // string.
            7 -> (owner as PasswordRequestListFragment).getString(R.string.password_request_fragment_all_requests_shown_prompt, count)
            8 -> {
                val fragment = owner as AccountsFragment
                // For kind 8 the adapter's isSearchMode flag chooses between the fixed search
                // message and the counted one, not a view model value.
                if (fragment.accountsAdapter.isSearchMode) {
                    fragment.resources.getString(R.string.accounts_activity_all_accounts_for_search_shown_prompt)
                } else {
                    fragment.resources.getQuantityString(
                        R.plurals.accounts_activity_all_accounts_shown_prompt,
                        count, count
                    )
                }
            }

            9 -> {
                val fragment = owner as PersonalAccountsFragment
                // Only a LiveData value of exactly true selects the search message. Both false and
                // a null value give the counted message.
                if (fragment.viewModel.searchMode.value == true) {
                    fragment.getString(R.string.personal_accounts_fragment_all_accounts_for_search_shown_prompt)
                } else {
                    fragment.resources.getQuantityString(
                        R.plurals.personal_accounts_fragment_all_accounts_shown_prompt,
                        count, count
                    )
                }
            }

            // The advanced search screen reuses the resource screen's plural string for its count.
            10 -> (owner as AdvancedSearchFragment).resources.getQuantityString(
                R.plurals.resource_fragment_all_resources_shown_prompt,
                count, count
            )

            else -> {
                val fragment = owner as PersonalCategoriesFragment
                if (fragment.viewModel.searchActive.value == true) {
                    fragment.getString(R.string.personal_categories_fragment_all_categories_for_search_shown_prompt)
                } else {
                    fragment.resources.getQuantityString(
                        R.plurals.personal_categories_fragment_all_categories_shown_prompt,
                        count, count
                    )
                }
            }
        }
    }

    /**
     * This calls the retry action of the paging state the screen currently holds. Kinds 2 and 4 to
     * 7, and any unlisted kind, do nothing. If the state's value or its retry action is null,
     * nothing happens, because of the safe calls.
     */
    override fun resetState() {
        when (kind) {
            0 -> (owner as PersonalFragment).viewModel.pagingState.value?.retry?.invoke()
            1 -> (owner as AdvanceSearchFilterFragment).viewModel.paging.value?.retry?.invoke()
            3 -> (owner as ResourceFragment).resourceViewModel.resources.value?.retry?.invoke()
            8 -> (owner as AccountsFragment).viewModel.paging.value?.retry?.invoke()
            9 -> (owner as PersonalAccountsFragment).viewModel.refreshTrigger.value?.retry?.invoke()
            // This goes through the delegate's value before reading filterLive, unlike the other
            // kinds, which read their view model directly.
            10 -> (owner as AdvancedSearchFragment).viewModelDelegate.value.filterLive.value?.retry?.invoke()
            11 -> (owner as PersonalCategoriesFragment).viewModel.paging.value?.retry?.invoke()
        }
    }
}
