/*
 * Loads personal accounts page by page and stores them in an in-memory table. Outside search mode
 * the rows come from the personal API; in search (offline) mode they come from the local database.
 * fetchPage fetches a page, parses each account JSON and writes the rows. It then posts a state to
 * startState for the first page, or to endState for any later page, and marks the end once the
 * offset plus the fetched rows equals the total. refresh and cancelLoad share loadJob: a refresh
 * cancels, waits for the clearing job, then fetches from offset 0. The advancedSearch flag picks
 * which in-memory table is filled, counted and cleared.
 */
package app.accounts

import app.accounts.query.ConnectionActionLambda
import app.accounts.query.CountQueryFunction
import app.accounts.query.MaintenanceQuery
import app.accounts.query.OfflineGroupQuery
import app.data.DbUtil
import app.lifecycle.CloseableCoroutineScope
import app.model.ApiResult
import app.model.Failure
import app.model.NetworkError
import app.model.Success
import app.network2.PersonalApi
import app.offline.db.DbQueryFunction
import app.paging.PagingBoundaryCallback
import app.paging2.encodeUrlComponent
import app.sshkeys.DispatchLambda
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.AdvancedSearchPersonalAccountDetails
import com.calvodex.pam360.core.model.response.OfflinePersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryAccountsResponse
import com.calvodex.pam360.core.preferences.PersonalPreferences
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class PersonalAccountsBoundaryCallback internal constructor(
    private var searchKeyword: String?,
    var categoryId: String,
    private val sortFieldKey: () -> String,
    private val advancedSearch: Boolean,
    private val personalService: PersonalApi,
    private val personalPreferences: PersonalPreferences,
    private val database: AppDatabase,
    val inMemoryDatabase: AppInMemoryDatabase,
    private var isSearchMode: Boolean,
    private val usePassphrase: Boolean,
    coroutineScope: CloseableCoroutineScope,
) : PagingBoundaryCallback<PersonalAccountDetails>(coroutineScope) {

    /**
     * Kept so this class can launch its own jobs (the clearing job and the reload) on the same
     * scope the base class was given.
     */
    private val continuation = coroutineScope

    /**
     * Rows asked for per request. The local search path does not pass it on and returns every
     * matching row at once.
     */
    val pageSize = 50

    // The search keyword and the offline (local search) flag as the repository retargets them; refresh
    // drops the loaded pages and the end mark so the list loads again from the start.
    var key: String?
        get() = searchKeyword
        set(value) { searchKeyword = value }
    var offlineMode: Boolean
        get() = isSearchMode
        set(value) { isSearchMode = value }
    fun refresh() {
        postRefresh()
        cancelLoad()
        // cancelLoad has just replaced loadJob with its clearing job, so reading loadJob here
        // captures that clear for the new load to wait on.
        val clearing = loadJob
        // The first page is asked for here once the table is emptied (emptying a table that is
        // already empty invalidates no list).
        loadJob = continuation.launch {
            // Without this join the first page could be written before the clear runs, and then be
            // wiped by it.
            clearing?.join()
            fetchPage(INITIAL_OFFSET)
        }
    }
    /** The scope loads run on, and a load resumed at the given row offset. */
    val scope get() = continuation
    /**
     * Goes straight to fetchPage without the clearing path, so rows already in the table stay.
     */
    suspend fun reFetch(offset: Int) = fetchPage(offset)

    /**
     * Offset 0 reports to startState and any other offset to endState, so a failed later page
     * leaves the first page's state as it was.
     */
    override suspend fun fetchPage(
        offset: Int,
    ) {
        when (val result = fetchPageFromService(offset, pageSize)) {
            is Success -> {
                val data = try {
                    parseAccounts(result)
                } catch (e: JSONException) {
                    // A malformed account (a missing key or a wrong type) fails the whole page:
                    // nothing is persisted, and the parser's message becomes the state's message.
                    val state = NetworkState.FAILED.apply {
                        message = e.message.orEmpty()
                    }
                    if (offset == INITIAL_OFFSET) startState.i(state)
                    else endState.i(state)
                    return
                }

                // Rows are written before SUCCESS is posted, so observers of the state find the
                // page already stored.
                persistAccounts(data)

                if (offset == INITIAL_OFFSET) startState.i(NetworkState.SUCCESS)
                else endState.i(NetworkState.SUCCESS)

                val pageResponse = result.body as PersonalCategoryAccountsResponse
                // Example: offset 50 with 50 fetched rows and a total of 100 gives 100, so the end
                // is reached. Offset 50 with 30 fetched rows and the same total gives 80, so more
                // pages follow.
                val pagingOffset = offset + pageResponse.fetchedRows
                val isEndReached = pagingOffset == pageResponse.totalRows

                if (isEndReached) {
                    endReached.i(true)
                    // Posted even when the last page was also the first, so endState reads SUCCESS
                    // whenever the end mark is set.
                    endState.i(NetworkState.SUCCESS)
                }
            }

            is Failure -> {
                val state = NetworkState.FAILED.apply {
                    message = result.message
                    code = result.code
                }

                if (offset == INITIAL_OFFSET) startState.i(state)
                else endState.i(state)
            }

            is NetworkError -> {
                val state = NetworkState.NETWORK_ERROR.apply {
                    message = result.message
                    code = result.code
                }

                if (offset == INITIAL_OFFSET) startState.i(state)
                else endState.i(state)
            }
        }
    }

    /**
     * Counts rows in the in-memory database, choosing the query by the advancedSearch flag, and
     * casts the result to Int.
     */
    override suspend fun fetchTotal(): Int {
        val dao = inMemoryDatabase.getInMemoryUserDao()

        return if (!advancedSearch) {
            DbUtil.performSuspending(dao.db, true, false, MaintenanceQuery(2)) as Int
        } else {
            DbUtil.performSuspending(dao.db, true, false, MaintenanceQuery(0)) as Int
        }
    }

    override fun cancelLoad() {
        super.cancelLoad()

        // After the base cancellation, a new job resets resource page state and empties the
        // in-memory table this callback fills (the advanced-search one for an advanced search).
        loadJob = continuation.launch {
            database.getResourceDao().resetPageState()
            inMemoryDatabase.getInMemoryUserDao().clear(advancedSearch)
        }
    }

    /**
     * Outside search mode, formName is "search" whenever a keyword is set (even an empty one) and
     * "accounts" when it is null. In search mode offset and limit are not used, and fetchedRows
     * equals the number of rows returned.
     */
    suspend fun fetchPageFromService(
        offset: Int,
        limit: Int,
    ): ApiResult<*> {
        if (!isSearchMode) {
            val formName = searchKeyword?.let { "search" } ?: "accounts"

            val passphrase =
                encodeUrlComponent(personalPreferences.personalPassphrase, usePassphrase)

            return personalService.fetchPersonalCategoryAccounts(
                passphrase,
                categoryId,
                formName,
                offset,
                limit,
                searchKeyword
            )
        } else {
            // Search mode reads the accounts from the local database
            val totalRows = DbUtil.performSuspending(
                database.getResourceDao().db, true, false,
                CountQueryFunction(0, categoryId, searchKeyword.orEmpty())
            ) as Int

            // The count and the row list run as separate queries with the same category and
            // keyword; a null keyword becomes empty for both.
            val dao = database.getResourceDao()
            val localData =
                (DbUtil.performSuspending(
                    dao.db, true, false,
                    OfflineGroupQuery(categoryId, searchKeyword.orEmpty(), dao, 1)
                ) as List<OfflinePersonalAccountDetails>).map {
                    // Each row's stored raw JSON is passed on, and a missing value becomes an
                    // empty string.
                    it.raw.value.orEmpty()
                }

            // Example: 12 matching rows with a total of 12 gives 0 + 12 == 12, so fetchPage marks
            // the end after one page.
            val result = PersonalCategoryAccountsResponse(totalRows, localData.size,
                PersonalCategoryAccountsResponse.AccountsList(localData))

            return Success(body = result)
        }
    }

    /**
     * Each list entry is a JSON object string. getString and getBoolean throw JSONException when a
     * key is missing or has the wrong type, and fetchPage catches it. sortFieldKey is read for
     * each account, so a changed sort key applies to accounts parsed after the change.
     */
    fun parseAccounts(result: Success<*>): List<PersonalAccountDetails> {
        val accountsList =
            (result.body as PersonalCategoryAccountsResponse).accounts.list

        val data = accountsList.map { accountJson ->
            val jsonObject = JSONObject(accountJson)

            val id = jsonObject.getString("ACCOUNTID")
            // This is the object serialized again rather than the input string, so key order and
            // spacing may differ from the response.
            val raw = jsonObject.toString()
            val tags = jsonObject.getString("TAGS")
            val isFavourite = jsonObject.getBoolean("IS_FAVOURITE")
            val sortField = jsonObject.getString(sortFieldKey())

            PersonalAccountDetails(
                categoryId,
                id,
                isFavourite,
                tags,
                raw,
                sortField,
            )
        }

        return data
    }

    /**
     * With advancedSearch on, each row is copied field for field into
     * AdvancedSearchPersonalAccountDetails before the write. Otherwise the parsed rows are written
     * as they are.
     */
    suspend fun persistAccounts(accounts: List<PersonalAccountDetails>) {
        val dao = inMemoryDatabase.getInMemoryUserDao()

        if (advancedSearch) {
            val advancedSearchData = accounts.map { details ->
                AdvancedSearchPersonalAccountDetails(
                    categoryId,
                    details.id,
                    details.isFavourite,
                    details.tags,
                    details.raw,
                    details.sortField
                )
            }

            DbUtil.performSuspending(dao.db, false, true, DispatchLambda(11, dao, advancedSearchData))
        } else {
            DbUtil.performSuspending(dao.db, false, true, ConnectionActionLambda(dao, accounts, 1))
        }
    }

    private companion object {
        /**
         * The first page's offset. It decides whether a state goes to startState or endState, and
         * refresh restarts from it.
         */
        const val INITIAL_OFFSET = 0
    }
}

// LiveData's postValue and the wipe of the in-memory personal (or advanced-search) rows under the names this callback uses.
private fun <T> androidx.lifecycle.MutableLiveData<T>.i(value: T) = postValue(value)
/**
 * Picks the wipe by the same advancedSearch flag that persistAccounts uses to choose which rows it
 * writes.
 */
private suspend fun app.accounts.query.AccountMetaDao.clear(advancedSearch: Boolean) =
    DbUtil.performSuspending(db, false, true, if (advancedSearch) DbQueryFunction(28) else MaintenanceQuery(3))
// The offline store keeps no page state for the personal accounts (their pages are read by offset), so the reset
// before the in-memory wipe has nothing to change there.
private fun app.accounts.query.OfflineDao.resetPageState() = Unit
