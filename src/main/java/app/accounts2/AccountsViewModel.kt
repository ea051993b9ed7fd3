package app.accounts2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.toLiveData
import app.paging2.Paging
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.ResourceFilter
import com.calvodex.pam360.core.model.response.AccountMeta
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import app.network2.ResourceApi
import app.offline.OfflineModeDelegate
import app.di.ProfileHolder
import app.actions.ResourceAccountsDataSource
import app.actions.ResourceDataSourceFactory
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import com.calvodex.pam360.core.model.AccountFavouriteBody
import app.accounts.query.TableClearer
import app.accounts.query.AccountMetaQueryProvider
import androidx.room.RoomSQLiteQuery
import androidx.paging.DataSource

/**
 * Holds the paged accounts of one resource. The resource view type and id must be in the saved
 * state, or construction throws. A missing count defaults to 0.
 */
class AccountsViewModel(
        private val resourceService: ResourceApi,
        val offlineModeDelegate: OfflineModeDelegate,
        private val appDatabase: AppDatabase,
        private val inMemoryDatabase: AppInMemoryDatabase,
        private val accountsRepositoryFactory: ProfileHolder,
        val organizationPreferences: OrganizationPreferences,
        private val gsonUtil: GsonProvider,
        savedStateHandle: SavedStateHandle
) : ViewModel() {

    /** Resource filter info captured from the saved state */
    val resourceFilter: ResourceFilter =
            savedStateHandle.get<ResourceFilter>("extra_resource_view_type")!!
    /** Resource ID info captured from the saved state */
    val resourceId: String =
            savedStateHandle.get<String>("extra_resource_id")!!
    /** Total accounts count of the resource captured from the saved state */
    val totalAccountsCount: Int =
            savedStateHandle.get<Int>("extra_total_accounts_count") ?: 0
    /**
     * Created on first use in loadAccounts, so it captures totalAccountsCount and viewModelScope
     * once for the whole lifetime.
     */
    private val loaderDelegate =
            lazy {
                accountsRepositoryFactory.create(totalAccountsCount, viewModelScope)
            }
    private val paginationManager by loaderDelegate

    /**
     * Only loadAccounts writes this, through the cast. Each new value makes the switchMaps below
     * drop the old source and follow the new one.
     */
    private val pagingLiveData: LiveData<Paging<AccountMeta>> = MutableLiveData()
    val paging get() = pagingLiveData

    val searchVisible = MutableLiveData<Boolean>()
    var favouritesLoaded: Boolean = false

    val isLoading = MutableLiveData<Boolean>()

    /** The source of the current list; its first page brings the resource's details. */
    private var currentSource: ResourceAccountsDataSource? = null
    val resourceDetail = pagingLiveData.switchMap { currentSource!!.resourceDetailLiveData }
    /** The first page's load state, which the resource sheet shows. */
    val networkState = pagingLiveData.switchMap { it.refreshState }
    /** Whether the list's last page has come, when the footer shows the count. */
    val endReached = pagingLiveData.switchMap { currentSource!!.endReached }

    /** Observables exposed by the view model */
    val emptyState = pagingLiveData.switchMap { it.emptyState }
    val noDataVisible = pagingLiveData.switchMap { it.noDataState }
    val accountsList = pagingLiveData.switchMap { it.pagedList }
    val showProgress = pagingLiveData.switchMap { it.networkState }
    val showRetry = pagingLiveData.switchMap { it.refreshState }

    /**
     * Loading starts as soon as the view model exists, so the first observers get data without any
     * call.
     */
    init {
        loadAccounts()
    }

    /**
     * This method will be called when this ViewModel is no longer used and will be destroyed.
     *
     * It is useful when ViewModel observes some data and you need to clear this subscription to
     * prevent a leak of this ViewModel.
     */
    override fun onCleared() {
        // The scope is being cancelled as the view model clears. NonCancellable replaces its job,
        // so the dump still runs to completion.
        viewModelScope.launch(NonCancellable + Dispatchers.IO) {
            paginationManager.dumpData()
        }
        super.onCleared()
    }

    /**
     * Every call builds a new data source and paged list, and reads the offline mode at that
     * moment. The previous source is simply replaced.
     */
    fun loadAccounts() {
        val factory = paginationManager
        val dataSourceFactory = factory.inMemoryDatabase.accountMetaDao().getAccountMetas()
        val dataSource =
                ResourceAccountsDataSource(
                        resourceId,
                        resourceFilter,
                        factory.resourceService,
                        factory.inMemoryDatabase,
                        factory.appDatabase,
                        (factory.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode,
                        factory.gsonUtil,
                        factory.totalAccountsCount,
                        factory.coroutineScope,
                )
        // Refresh and retry are bound to this specific data source.
        val source =
                Paging(
                        dataSourceFactory.toLiveData(
                                ResourceDataSourceFactory.pagedListConfig,
                                boundaryCallback = dataSource,
                        ),
                        dataSource.networkState,
                        dataSource.refreshState,
                        { dataSource.refresh() },
                        { dataSource.retry() },
                        dataSource.emptyState,
                        dataSource.noDataState,
                )
        currentSource = dataSource
        (pagingLiveData as MutableLiveData<Paging<AccountMeta>>).value = source
    }

    fun toggleFavourite(accountId: String, isFavourite: Boolean) {
        // favouritesLoaded is only set after the request returns without throwing.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                resourceService.toggleFavourite(accountId, isFavourite)
                favouritesLoaded = true
            } catch (e: Exception) {
                Log.w("AccountsViewModel", "Toggling favourite failed", e)
            }
        }
    }

    /** Keeps an offline copy of one fetched account (its resource, fields, password, list mapping and favourite mark). */
    suspend fun cacheOfflineData(resource: Any, resourceCustomFields: List<*>, account: Any, accountCustomFields: List<*>, password: Any, resourceMapper: Any, favourites: List<*>) =
        appDatabase.getResourceDao().syncAll(listOf(resource), resourceCustomFields, listOf(account), accountCustomFields, listOf(password), listOf(resourceMapper), favourites)

    /** Stars or unstars the account on the server. */
    private suspend fun ResourceApi.toggleFavourite(accountId: String, isFavourite: Boolean) =
        gsonUtil.toJson(AccountFavouriteBody(accountId)).let { if (isFavourite) setFavouritePassword(it) else removeFavouritePassword(it) }
}

// The current list's empty flag (no account on the first page) under the names the screen reads.
private val Paging<AccountMeta>.emptyState get() = hasReachedEnd!!
private val Paging<AccountMeta>.noDataState get() = hasReachedEnd!!
// The in-memory account rows the list pages over.
private fun AppInMemoryDatabase.accountMetaDao() = getInMemoryResourceDao()
@Suppress("UNCHECKED_CAST")
private fun TableClearer.getAccountMetas() =
    AccountMetaQueryProvider(this, RoomSQLiteQuery.acquire("SELECT * FROM in_memory_account_metas", 0), 0) as DataSource.Factory<Int, AccountMeta>
