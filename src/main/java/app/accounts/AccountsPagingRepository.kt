/*
 * Builds one paged list of personal accounts from the in-memory database, with a boundary callback
 * that fetches more, and then reuses it. The first loadPagingData call creates the callback, the
 * pager and the Paging wrapper. Every later call pushes the current key, category and offline flag
 * into that same callback and refreshes it. categoryId must be set before any call; search is
 * loadPagingData with the advanced-search key.
 */
package app.accounts

import app.accounts.query.PersonalAccountsQueryProvider
import app.lifecycle.CloseableCoroutineScope
import app.network2.PersonalApi
import app.paging.PagingBoundaryCallback
import app.paging2.Paging
import app.paging2.ProductVersionCompat
import app.support.PagedLivePager
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import app.offline.OfflineModeDelegate
import java.util.concurrent.atomic.AtomicBoolean
import androidx.room.RoomSQLiteQuery
import com.calvodex.pam360.core.model.response.PersonalAccountDetails

class AccountsPagingRepository(
    val personalService: PersonalApi,
    val personalPreferences: PersonalPreferences,
    val database: AppDatabase,
    val appInMemoryDatabase: AppInMemoryDatabase,
    val offlineModeDelegate: OfflineModeDelegate,
    val productVersionCompat: ProductVersionCompat,
    val sortFieldKey: String,
    val advancedSearch: Boolean,
    val coroutineScope: CloseableCoroutineScope
) {


    /**
     * Assigned only inside the first loadPagingData; reading either earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accountsBoundaryCallback: PersonalAccountsBoundaryCallback
    lateinit var pagingData: Paging<PersonalAccountDetails>
    /**
     * Must be non-empty before loadPagingData, which otherwise throws IllegalArgumentException.
     */
    var categoryId: String = ""
    /** The field rows are sorted by, read when a page arrives (a category's fields may come later). */
    var sortField: () -> String = { sortFieldKey }

    /**
     * Set to true on the first load and never reset here, so the callback, pager and Paging are
     * built at most once per repository.
     */
    val loadStarted = AtomicBoolean(false)

    /** A search by [query] (the advanced-search tab's key). */
    fun search(query: String) = loadPagingData(query)

    // Synchronized: a caller that loses the compareAndSet below waits until the winner has built the callback.
    @Synchronized
    fun loadPagingData(key: String?): Paging<PersonalAccountDetails> {

        // Throws ClassCastException if the delegate holds another preferences type; offlineMode is
        // read again on each call.
        val preferences = offlineModeDelegate.settingsPreferences as SettingsPreferences

        require(categoryId.isNotEmpty()) { "categoryId cannot be empty" }

        // advancedSearch is fixed at construction, so one repository always reads the same table:
        // personal_accounts or advanced_search_personal_accounts.
        val providerFactory = if (!advancedSearch) {
            PersonalAccountsQueryProvider(
                appInMemoryDatabase.getInMemoryUserDao(),
                RoomSQLiteQuery.acquire(
                    0,
                    """
            SELECT * FROM personal_accounts 
            """
                ), 3
            )
        } else {
            PersonalAccountsQueryProvider(
                appInMemoryDatabase.getInMemoryUserDao(),
                RoomSQLiteQuery.acquire(
                    0,
                    """
            SELECT * FROM advanced_search_personal_accounts 
            """
                ), 2
            )
        }

        // The first call builds the pager; later calls reconfigure the existing callback.
        return if (loadStarted.compareAndSet(false, true)) {

            // The wrapper calls sortField on each use, so reassigning sortField after this load
            // still changes the order; passing sortField itself would pin the first lambda.
            accountsBoundaryCallback = PersonalAccountsBoundaryCallback(
                key,
                categoryId,
                { sortField() },
                advancedSearch,
                personalService,
                personalPreferences,
                database,
                appInMemoryDatabase,
                preferences.offlineMode,
                (productVersionCompat as ProductVersionCompat).isSupported(),
                coroutineScope
            )

            val data = PagedLivePager.build<PersonalAccountDetails>(
                providerFactory,
                PagedLivePager.ioExecutor,
                accountsBoundaryCallback, 10
            )

            pagingData = Paging(
                data,
                accountsBoundaryCallback.endState,
                accountsBoundaryCallback.startState,
                AccountsCallbackAction(this, 0),
                AccountsCallbackAction(this, 1),
                null,
                accountsBoundaryCallback.endReached
            )

            pagingData
        } else {
            // Later calls return the same Paging; for example, search("x") then search(null) keeps
            // one pager whose callback key goes from x to null.
            val callback = accountsBoundaryCallback
            val currentCategoryId = categoryId
            val offlineMode = preferences.offlineMode
            callback.key = key
            callback.categoryId = currentCategoryId
            callback.offlineMode = offlineMode
            // Runs after key, categoryId and offlineMode are all assigned, so the refresh sees the
            // whole new configuration.
            callback.refresh()
            pagingData
        }

    }

}

// Room's query pool under the argument order this repository uses.
private fun RoomSQLiteQuery.Companion.acquire(argCount: Int, sql: String) = acquire(sql, argCount)
