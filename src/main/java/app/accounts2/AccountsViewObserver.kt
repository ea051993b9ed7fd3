/*
 * One class serves four observers, and the type passed in picks the behaviour. Type 0 sets the
 * footer's loaded flag. Type 1 runs a name search over the in-memory accounts. Type 2 drives the
 * refresh spinner and the empty state from network results. Any other type applies search
 * visibility to the header, keyboard and adapter. Every branch writes to the fragment's shared
 * binding, view model or adapters.
 */
package app.accounts2

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.paging.toLiveData
import androidx.paging.DataSource
import androidx.room.RoomSQLiteQuery
import app.accounts.query.AccountMetaQueryProvider
import app.actions.ResourceDataSourceFactory
import app.paging2.Paging
import app.support.hideKeyboard
import app.support.showKeyboard
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.AccountMeta
import com.calvodex.pmp.R

class AccountsViewObserver(private val type: Int, private val fragment: AccountsFragment) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                // A null value becomes false; a non-Boolean value throws ClassCastException.
                fragment.footerAdapter.hasLoaded = value as Boolean? ?: false
            }
            1 -> {
                val query = value as String
                fragment.run {
                    // An empty query, or a search bar that is not visible, leaves the current
                    // paging in place.
                    if (query.isNotEmpty() && viewModel.searchVisible.value == true) {
                        // Search the in-memory account metas by name
                        val dao = inMemoryDatabase.getInMemoryResourceDao()
                        val sqlQuery = RoomSQLiteQuery.acquire(
                            "SELECT * FROM in_memory_account_metas WHERE NAME LIKE '%' || ? || '%' COLLATE NOCASE", 1)
                        sqlQuery.bindString(1, query)
                        @Suppress("UNCHECKED_CAST")
                        val dataSourceFactory = AccountMetaQueryProvider(dao, sqlQuery, 0) as DataSource.Factory<Int, AccountMeta>
                        val pagedList = dataSourceFactory.toLiveData(ResourceDataSourceFactory.pagedListConfig)
                        // Search paging has no-op refresh and retry, and states that never
                        // change: the rows are all in the table already.
                        val paging = Paging<AccountMeta>(pagedList, MutableLiveData(NetworkState.SUCCESS), MutableLiveData(),
                            {}, {}, null, MutableLiveData(false))
                        (viewModel.paging as MutableLiveData<Paging<AccountMeta>>).value = paging
                    }
                }
            }
            2 -> {
                value as NetworkState
                val binding = fragment.binding
                // The spinner stays on only while the state is LOADING; every other state turns it
                // off.
                binding.swipeRefreshLayout.isRefreshing = value == NetworkState.LOADING
                if (value == NetworkState.FAILED || value == NetworkState.NETWORK_ERROR) {
                    val message = value.message
                    val resources = fragment.resources

                    // The error code picks the image: 1002 and 200 show the no-data image, 404
                    // shows something-went-wrong, and any other code shows no-internet.
                    val i = when (value.code) {
                        1002 -> { R.drawable.no_data_image }
                        200 -> {
                            R.drawable.no_data_image
                        }
                        404 -> R.drawable.ic_something_went_wrong
                        else -> {
                            R.drawable.no_internet_image }
                    }
                    fragment.showEmptyState(true, message, resources.getDrawable(i,
                        fragment.requireContext().theme))
                } else if (value == NetworkState.SUCCESS) {
                    val e0 = fragment.binding
                    // On success, an EmptyStateUpdater in mode 1 is posted to the list to run
                    // after 100 ms.
                    e0.accountsList.postDelayed(EmptyStateUpdater(fragment, 1), 100)
                }
            }
            else -> {
                val isSearching = value as Boolean
                fragment.run {

                    val binding = fragment.binding

                    with(binding) {

                        // Each header view is shown only when not searching, and the search
                        // container does the reverse.
                        swipeRefreshLayout.isEnabled = !isSearching
                        resourceTitle.visibility = if (!isSearching) View.VISIBLE else View.GONE
                        infoIcon.visibility = if (!isSearching) View.VISIBLE else View.GONE
                        searchIcon.visibility = if (!isSearching) View.VISIBLE else View.GONE
                        searchContainer.visibility = if (!isSearching) View.GONE else View.VISIBLE

                        if (isSearching) {
                            searchField.showKeyboard()
                        } else {
                            searchField.hideKeyboard()
                        }
                    }

                    // Keeps the adapter's search flag in step with the visibility value.
                    accountsAdapter.searchActive = isSearching

                    if (!isSearching) {
                        // Closing search reloads the accounts, then posts a mode 1 PostedAction to
                        // the list after 100 ms.
                        viewModel.loadAccounts()
                        val mAccountsRecyclerView = fragment.binding.accountsList
                        mAccountsRecyclerView.postDelayed(PostedAction(1, mAccountsRecyclerView, fragment), 100)
                    }
                }
            }
        }
    }
}
