/*
 * Reacts to values observed by the personal accounts screen, with kind choosing how each value is
 * read: a page NetworkState, the footer's NetworkState, the footer's loaded flag, whether search
 * is open, or a search query. Each branch casts the incoming value to its own type, so a listener
 * built with the wrong kind fails with a cast exception. A non-empty query produces a new paging
 * source and posts it to the view model's refreshTrigger, either from the repository's
 * loadPagingData online or from a Room query over the in-memory database offline.
 */
package personal.ui

import app.accounts.AccountsPagingRepository
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.preferences.SettingsPreferences
import app.paging2.Paging
import app.core.DispatchFunction0
import app.accounts.detail.PersonalDetailViewModel
import kotlinx.coroutines.launch
import app.paging.EmptyBoundaryCallback
import app.paging.PagingBoundaryCallback
import app.accounts.query.PersonalAccountsQueryProvider
import androidx.room.RoomSQLiteQuery
import androidx.lifecycle.MutableLiveData
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.response.PersonalAccountDetails
import app.support.PagedLivePager
import app.support.getErrorImageRes
import app.support.hideKeyboard
import app.support.showKeyboard

class PersonalObserver(
    private val kind: Int,
    private val fragment: PersonalAccountsFragment,
) : (Any?) -> Unit {
    constructor(fragment: PersonalAccountsFragment, kind: Int) : this(kind, fragment)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val networkState = value as NetworkState
                val binding = fragment.binding
                // Search is only usable after a successful load, and the refresh spinner shows
                // only while LOADING.
                binding.searchIcon.isEnabled = value == NetworkState.SUCCESS
                binding.swipeToRefresh.isRefreshing = value == NetworkState.LOADING
                if (value == NetworkState.FAILED || value == NetworkState.NETWORK_ERROR) {
                    val viewModelLazy = fragment.accountDetailsViewModelHolder
                    (viewModelLazy.value as PersonalDetailViewModel).loaded = false
                    fragment.showEmptyState(
                        getErrorImageRes(networkState.code),
                        networkState.message,
                        true,
                    )
                } else if (value == NetworkState.SUCCESS) {
                    // lifecycleScope cancels this work if the fragment is destroyed before
                    // onAccountsLoaded finishes.
                    fragment.lifecycleScope.launch {
                        val personalAccountsFragment = fragment
                        personalAccountsFragment.onAccountsLoaded()
                    }
                }
            }

            1 -> {
                // A null state throws at the !! below.
                val networkState = value as NetworkState?
                fragment.footerAdapter.setNetworkState(networkState!!)
            }

            2 -> {
                // Null counts as not loaded.
                val it = value as Boolean?
                fragment.footerAdapter.hasLoaded = it ?: false
            }

            3 -> {
                val isEnabled = value as Boolean
                val binding = fragment.binding
                binding.titleView.visibility = if (isEnabled) View.GONE else View.VISIBLE
                binding.searchIcon.visibility = if (isEnabled) View.GONE else View.VISIBLE
                // The offline button stays hidden while searching and whenever offline mode is on.
                binding.makeOfflineBtnContainer.visibility = if (isEnabled || (fragment.viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                binding.searchContainer.visibility = if (isEnabled) View.VISIBLE else View.GONE
                // Pull-to-refresh is disabled while the search bar is open.
                binding.swipeToRefresh.isEnabled = !isEnabled
                if (isEnabled) {
                    showKeyboard(binding.searchField)
                } else {
                    hideKeyboard(binding.searchField)
                    // onSearchClosed runs only on closing, after the keyboard is hidden.
                    fragment.lifecycleScope.launch {
                        val personalAccountsFragment = fragment
                        personalAccountsFragment.onSearchClosed()
                    }
                }
            }

            else -> {
                val it = value as String
                // An empty query posts nothing, so the current list stays in place.
                if (it.isNotEmpty()) {
                    val viewModel = fragment.viewModel
                    val lazy = viewModel.accountsLazy
                    val liveData = viewModel.refreshTrigger
                    val factory = if (!(viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode) {
                        (lazy.value as AccountsPagingRepository).loadPagingData(it)
                    } else {
                        val value = lazy.value as AccountsPagingRepository
                        // Throws IllegalArgumentException when the repository has no category id.
                        require(value.categoryId.isNotEmpty()) { "categoryId is empty" }
                        val accountMetaDao = value.appInMemoryDatabase.accountMetaDao()
                        // The query is bound as argument 1 rather than joined into the SQL. It
                        // matches rows whose ACCOUNTTAGS contain it anywhere, case-insensitively
                        // for ASCII letters; for example, "work" matches "home,work". Rows are
                        // ordered by ACCOUNTISFAVOURITE descending.
                        val acquire = RoomSQLiteQuery.acquire(
                            1,
                            "\n            SELECT * FROM personal_accounts \n            WHERE ACCOUNTTAGS LIKE '%' || ? || '%'\n            ORDER BY ACCOUNTISFAVOURITE COLLATE NOCASE DESC\n            ",
                        )
                        acquire.bindString(1, it)
                        val provider = PersonalAccountsQueryProvider(
                            accountMetaDao,
                            acquire,
                            4,
                        )
                        val scope = value.coroutineScope
                        // Built here so its end state, start state and end flag can be handed to
                        // Paging alongside the pager.
                        val boundaryCallback: PagingBoundaryCallback<*> = EmptyBoundaryCallback(scope)
                        val liveData = PagedLivePager.create<PersonalAccountDetails>(
                            provider,
                            PagingBoundaryCallback.sharedCache,
                            boundaryCallback,
                            10,
                        )
                        val networkState = boundaryCallback.endState
                        val startState = boundaryCallback.startState
                        val hasEnded = boundaryCallback.endReached
                        Paging(
                            liveData,
                            networkState,
                            startState,
                            DispatchFunction0(27) as () -> Unit,
                            DispatchFunction0(28) as () -> Unit,
                            null,
                            hasEnded,
                        )
                    }
                    // postValue hands the value to the main thread; if several arrive before it
                    // runs, only the last is delivered.
                    liveData.i(factory)
                }
            }
        }
    }
}

// Library and view helpers under the names this observer uses.
private fun <T> MutableLiveData<T>.i(value: T) = postValue(value)
private fun AppInMemoryDatabase.accountMetaDao() = getInMemoryUserDao()
/**
 * Swaps the arguments into Room's acquire(sql, argCount) order.
 */
private fun RoomSQLiteQuery.Companion.acquire(argCount: Int, sql: String) = acquire(sql, argCount)
private fun getErrorImageRes(code: Int) = code.getErrorImageRes()
private fun showKeyboard(view: View) = view.showKeyboard()
private fun hideKeyboard(view: View) = view.hideKeyboard()
