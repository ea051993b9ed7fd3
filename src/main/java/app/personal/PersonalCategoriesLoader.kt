/*
 * Loads personal categories page by page from the server into the in-memory database as a paging
 * boundary callback. fetchPage asks for PAGE_SIZE rows at an offset and stores a successful body
 * through insertCategories. It then reports the outcome on startState for the first page or on
 * endState for later pages. When the fetched rows reach the reported total, endReached is posted.
 * fetchTotal runs MaintenanceQuery(1) against the in-memory user database and casts the result to
 * Int.
 */
package app.personal

import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryResponse
import com.calvodex.pam360.core.preferences.PersonalPreferences
import app.accounts.query.MaintenanceQuery
import app.accounts.query.ConnectionActionLambda
import app.network2.PersonalApi
import app.paging.PagingBoundaryCallback
import app.coroutines.CoroutineTask
import app.lifecycle.CloseableCoroutineScope
import app.model.Success
import app.model.Failure
import app.model.NetworkError
import app.paging2.encodeUrlComponent
import app.data.v7_2
import rl.i0_2
import kotlinx.coroutines.delay

class PersonalCategoriesLoader(
    private val personalService: PersonalApi,
    private val personalPreferences: PersonalPreferences,
    val inMemoryDatabase: AppInMemoryDatabase,
    private val usePassphrase: Boolean,
    coroutineScope: CloseableCoroutineScope
) : PagingBoundaryCallback<PersonalCategoryDetails>(coroutineScope) {

    private val coroutineScope4 = coroutineScope

    override suspend fun fetchTotal(): Int =
        v7_2.e(inMemoryDatabase.getInMemoryUserDao().database, true, false, MaintenanceQuery(1)) as Int

    override fun cancelLoad() {
        super.cancelLoad()
        // The base cancellation runs first, then a new job is launched in the loader's scope and
        // replaces loadJob.
        loadJob = i0_2.o(coroutineScope4, null, null, CoroutineTask(this, null, 27), 3)
    }

    override suspend fun fetchPage(offset: Int) {
        val enPass = encodeUrlComponent(personalPreferences.personalPassphrase, usePassphrase)
        var state: NetworkState
        when (val result = personalService.fetchPersonalCategories(enPass, offset, PAGE_SIZE)) {
            is Failure -> {
                // The message and code are copied from the result so that observers of the state
                // can show them.
                state = NetworkState.FAILED
                state.message = result.message
                state.code = result.code
                // Offset 0 means the first page, so its outcome goes to startState; every later
                // page reports on endState.
                if (offset == INITIAL_OFFSET) {
                    startState.postValue(state)
                } else {
                    endState.postValue(state)
                }
            }
            is NetworkError -> {
                state = NetworkState.NETWORK_ERROR
                state.message = result.message
                state.code = result.code
                if (offset == INITIAL_OFFSET) {
                    startState.postValue(state)
                } else {
                    endState.postValue(state)
                }
            }
            is Success -> {
                val categoryList = (result.body as PersonalCategoryResponse).categoryList
                // Rows are inserted before SUCCESS is posted, and a 300 ms pause separates the
                // insert from the state update.
                insertCategories(categoryList)
                delay(300L)
                if (offset == INITIAL_OFFSET) {
                    startState.postValue(NetworkState.SUCCESS)
                } else {
                    endState.postValue(NetworkState.SUCCESS)
                }
                // Example: offset 50 with 23 rows fetched and a total of 73 gives 23 + 50 == 73,
                // so the end is flagged. With 50 of 73 rows at offset 0, loading continues.
                val res = result.body as PersonalCategoryResponse
                // All rows have been fetched once this page reaches the reported total
                if (res.rowsFetched.toInt() + offset == res.totalRows.toInt()) {
                    endReached.postValue(true)
                    endState.postValue(NetworkState.SUCCESS)
                }
            }
        }
    }

    /**
     * A null list is ignored; otherwise the whole list is handed to the DAO's database in one
     * call.
     */
    suspend fun insertCategories(list: List<PersonalCategoryDetails>?) {
        if (list != null) {
            val dao = inMemoryDatabase.getInMemoryUserDao()
            v7_2.e(dao.database, false, true, ConnectionActionLambda(dao, list, 0))
        }
    }

    companion object {
        /**
         * This marks the first page and selects startState over endState.
         */
        private val INITIAL_OFFSET = 0
        private const val PAGE_SIZE = 50
    }
}
