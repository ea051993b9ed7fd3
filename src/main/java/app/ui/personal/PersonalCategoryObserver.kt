/*
 * A single observer class serves several LiveData streams of the personal categories screen, and
 * type selects how each value is handled. Type 0 submits a list to the adapter, types 1 and 2 show
 * network state in the search icon, refresh spinner, empty state and footer, and type 3 toggles
 * the footer loader. Type 4 runs a category name search, and any other type switches the header
 * between title mode and search mode. For type 4, the observer builds a paged Listing from an SQL
 * query against the offline or online database and posts it to the view model's searchResult.
 */
package app.ui.personal

import androidx.core.view.isVisible
import androidx.lifecycle.f1_2
import androidx.lifecycle.r0_2
import app.coroutines.SearchExitBlock
import app.db.OfflineQueryDataSourceFactory
import app.db.QueryDataSourceFactory
import app.listing.Listing
import app.livedata.LiveDataUpdateBlock
import app.paging.PagingConstants
import app.repository.RepositoryActions
import app.util.errorTypeOf
import app.util.hideSoftKeyboard
import app.util.showSoftKeyboard
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.preferences.SettingsPreferences
import app.support.je_2
import app.support.ke_2
import h7.k
import rl.i0_2

class PersonalCategoryObserver(
    val fragment: PersonalCategoriesFragment,
    val type: Int
) : Function1<Any?, Unit> {

    override fun invoke(it: Any?) {
        when (type) {
            0 -> {
                val tmp = it as k?
                fragment.personalCategoriesAdapter.w(tmp)
            }
            1 -> {
                val it = it as NetworkState?
                fragment.binding.searchIcon.isEnabled = it == NetworkState.SUCCESS
                fragment.binding.swipeToRefresh.isRefreshing = it == NetworkState.LOADING
                // SUCCESS schedules a recycler reset 100 ms later. Any other non-null state except
                // LOADING shows an error empty state built from its code and message, and null or
                // LOADING does neither.
                if (it == NetworkState.SUCCESS) {
                    fragment.binding.recyclerView.postDelayed({
                        fragment.resetRecyclerViewState()
                    }, 100L)
                } else if (it != null && it != NetworkState.LOADING) {
                    fragment.showEmptyState(
                        errorTypeOf(it.code),
                        it.message,
                        true
                    )
                }
            }
            2 -> {
                val it = it as NetworkState
                fragment.footerAdapter.setNetworkState(it)
            }
            3 -> {
                // A null value hides the loader.
                val it = it as Boolean?
                fragment.footerAdapter.showLoader = it ?: false
            }
            4 -> {
                val it = it as String
                // An empty query is ignored, so clearing the field leaves the previous
                // searchResult in place.
                if (it.isNotEmpty()) {
                    val viewModel = fragment.viewModel
                    // The text is wrapped in % wildcards; for example, cat becomes %cat%, which
                    // the online LIKE ? matches as a substring.
                    val query = "%$it%"
                    val searchResult = viewModel.searchResult
                    val repository = viewModel.repository
                    val offlineMode = (repository.appPreferences.settingsPreferences as SettingsPreferences).offlineMode
                    val dataSourceFactory: je_2
                    if (offlineMode) {
                        val dao = repository.offlineDatabase.offlinePersonalCategoryDao()
                        // This statement adds its own % on both sides of the bound value, giving
                        // %%cat%%. Because % matches any run of characters, the result is the same
                        // substring test.
                        val statement = l7.e_2.a(
                            1,
                            "\n        SELECT * FROM personal_categories \n        WHERE CATEGORYNAME LIKE '%' || ? || '%' COLLATE NOCASE\n        "
                        )
                        statement.s(1, query)
                        dataSourceFactory = OfflineQueryDataSourceFactory(dao, statement, 2)
                    } else {
                        val dao = repository.database.personalCategoryDao()
                        val statement = l7.e_2.a(
                            1,
                            "SELECT * FROM personal_categories WHERE CATEGORYNAME LIKE ? COLLATE NOCASE"
                        )
                        statement.s(1, query)
                        dataSourceFactory = QueryDataSourceFactory(dao, statement, 1)
                    }
                    val networkState = r0_2()
                    val loadedState = r0_2()
                    // networkState and loadedState start with no value and are handed to
                    // LiveDataUpdateBlock, which is launched in the repository's coroutine scope.
                    i0_2.o(repository.coroutineScope, null, null, LiveDataUpdateBlock(networkState, loadedState, null, 28), 3)
                    val pagedList = ke_2.a(dataSourceFactory, PagingConstants.PAGED_LIST_CONFIG, null, 14)
                    // The refresh state of a search Listing is fixed at SUCCESS.
                    val refreshState = r0_2(NetworkState.SUCCESS)
                    searchResult.i(
                        Listing(
                            pagedList,
                            networkState,
                            refreshState,
                            RepositoryActions(0),
                            RepositoryActions(1),
                            null,
                            loadedState
                        )
                    )
                }
            }
            else -> {
                // Any other type expects a non-null Boolean that means search is active. True
                // shows the search container and keyboard and disables pull-to-refresh. False
                // restores the title and icons, hides the keyboard and launches SearchExitBlock
                // through i0_2.o on f1_2.h(fragment).
                fragment.binding.titleView.isVisible = !(it as Boolean)
                fragment.binding.searchIcon.isVisible = !it
                fragment.binding.lockIcon.isVisible = !it
                fragment.binding.searchContainer.isVisible = it
                fragment.binding.swipeToRefresh.isEnabled = !it
                if (it) {
                    fragment.binding.searchField.showSoftKeyboard()
                } else {
                    fragment.binding.searchField.hideSoftKeyboard()
                    i0_2.o(f1_2.h(fragment), null, null, SearchExitBlock(fragment, null, 16), 3)
                }
                fragment.footerAdapter.g(0)
            }
        }
    }
}
