/*
 * Holds what paging a resource's accounts needs: the API, offline delegate, both databases, JSON
 * provider, page size and scope. It exposes the in-memory database, a count, and a way to clear
 * the copied pages.
 */
package app.actions

import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.network.util.GsonProvider
import app.network2.ResourceApi
import app.offline.OfflineModeDelegate
import android.util.LruCache
import androidx.paging.PagedList
import app.lifecycle.CloseableCoroutineScope

class ResourceDataSourceFactory(
    val resourceService: ResourceApi,
    val offlineModeDelegate: OfflineModeDelegate,
    val appDatabase: AppDatabase,
    private val appInMemoryDatabase: AppInMemoryDatabase,
    val gsonUtil: GsonProvider,
    private val pageSize: Int,
    val coroutineScope: CloseableCoroutineScope
) {
    val inMemoryDatabase get() = appInMemoryDatabase
    /** ProfileHolder hands the resource's account count in as the second number. */
    val totalAccountsCount get() = pageSize

    /** Drops the pages copied into the in-memory database. */
    suspend fun dumpData() = appInMemoryDatabase.getInMemoryResourceDao().clearTables()

    companion object {
        private val sharedCache = LruCache<Any, Any>(100)
        // Pages of 50 without placeholders, the same size ResourceAccountsDataSource requests and
        // reads per page.
        val pagedListConfig: PagedList.Config = PagedList.Config.Builder().setPageSize(50).setEnablePlaceholders(false).build()
    }
}
