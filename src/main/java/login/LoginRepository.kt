package login

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.paging.DataSource
import androidx.paging.PagedList
import androidx.paging.toLiveData
import androidx.room.RoomSQLiteQuery
import app.accounts.query.ResourceMetaQueryProvider
import app.lifecycle.CloseableCoroutineScope
import app.network2.ResourceApi
import app.offline.OfflineModeDelegate
import app.paging.PagingBoundaryCallback
import app.paging2.Paging
import app.resource.paging.ResourceBoundaryCallback
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.ResourceFilter
import com.calvodex.pam360.core.model.response.ResourceMeta
import com.calvodex.pam360.core.model.response.AdvancedSearchFilter
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences

/**
 * The resource list's repository (built by app.di.LoginViewModelFactory): a paged list of the
 * in-memory resource rows of one filter or one resource group, filled page by page by
 * [ResourceBoundaryCallback] from the server, or from the offline tables in offline mode.
 */
class LoginRepository(
    private val resourceService: ResourceApi,
    private val loginPreferences: LoginPreferences,
    private val organizationPreferences: OrganizationPreferences,
    private val offlineModeDelegate: OfflineModeDelegate,
    private val appDatabase: AppDatabase,
    private val inMemoryDatabase: AppInMemoryDatabase,
    private val gsonUtil: GsonProvider,
    private val coroutineScope: CloseableCoroutineScope
) {
    private var current: Paging<Any>? = null

    /** The advanced search's listing: the resources matching [advancedSearchFilter]. */
    fun search(advancedSearchFilter: AdvancedSearchFilter) = loadPagedResources(advancedSearch = advancedSearchFilter)

    /** The listing of [filter]'s resources, of the resources of group [groupId], or of an advanced search. */
    fun loadPagedResources(filter: ResourceFilter? = null, groupId: String? = null, advancedSearch: AdvancedSearchFilter? = null): Paging<Any> {
        val callback = ResourceBoundaryCallback(
            filter, groupId, advancedSearch, loginPreferences.userId, organizationPreferences.orgId, resourceService,
            inMemoryDatabase, appDatabase, (offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode,
            gsonUtil, coroutineScope
        )
        // Rows of the mapper table that the callback fills for this mode, in the order they came.
        val mapper = if (filter != null) "in_memory_enterprise_resource_mapper" else if (advancedSearch != null) "in_memory_advanced_search_resource_mapper" else "in_memory_resource_group_resource_mapper"
        val query = RoomSQLiteQuery.acquire(
            "SELECT in_memory_resource_metas.* FROM in_memory_resource_metas INNER JOIN $mapper " +
                "ON in_memory_resource_metas.ID = $mapper.RESOURCE_ID ORDER BY $mapper.rowid", 0
        )
        val factory = ResourceMetaQueryProvider(inMemoryDatabase.getInMemoryGroupDao(), query, if (filter != null) 1 else if (advancedSearch != null) 0 else 3)
        @Suppress("UNCHECKED_CAST")
        val pagedList = liveData<PagedList<Any>> {
            // Rows that another filter or group left in this mode's cache go before paging starts.
            val dao = inMemoryDatabase.getInMemoryGroupDao()
            if (filter != null) dao.clearCachedResourcesForEnterprisePassword() else if (advancedSearch != null) dao.clearCachedResourcesForAdvancedSearch() else dao.clearCachedResources()
            emitSource((factory as DataSource.Factory<Int, ResourceMeta>)
                .toLiveData(PagingBoundaryCallback.pagedConfig, boundaryCallback = callback) as LiveData<PagedList<Any>>)
        }
        return Paging(
            pagedList, callback.startState, callback.endState,
            { callback.postRefresh() }, { callback.retryAction?.invoke() }, null, callback.endReached
        ).also { current = it }
    }

    /**
     * With [offline] the app goes to offline mode (the list's screen reloads on that change);
     * otherwise, or when it is offline already, the current list is loaded again.
     */
    fun refresh(offline: Boolean) {
        if (offline && !offlineModeDelegate.offlineMode) offlineModeDelegate.setOfflineState(true)
        else current?.refresh?.invoke()
    }
}
