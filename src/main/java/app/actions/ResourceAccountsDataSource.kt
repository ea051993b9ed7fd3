/*
 * Pages a resource's accounts from the server, or from the persistent database's offline tables
 * when offline, and copies each page into the in-memory database that fetchTotal counts. fetchPage
 * takes a page index: page 0 drives startState, the resource detail LiveData and noDataState, and
 * later pages drive endState. The two sources detect the end of the list differently: online
 * compares the index plus the rows received with totalAccounts, and offline treats a short page as
 * the last one. startState, endState, endReached, retryAction and loadJob are inherited from
 * PagingBoundaryCallback and are shared by fetchPage, cancelLoad and retry.
 */
package app.actions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.paging.PagingBoundaryCallback
import app.lifecycle.CloseableCoroutineScope
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.ResourceDetailBody
import com.calvodex.pam360.core.model.ResourceFilter
import com.calvodex.pam360.core.model.response.AccountMeta
import com.calvodex.pam360.core.model.response.CustomFieldDetail
import com.calvodex.pam360.core.model.response.ResourceDetail
import app.network2.ResourceApi
import app.model.ApiResult
import app.model.Failure
import app.model.NetworkError
import app.model.Success
import com.calvodex.pam360.core.network.util.GsonProvider
import app.accounts.query.OfflineDao
import app.accounts.query.OfflineDetailQueryFunction
import app.accounts.query.OfflineListQuery
import app.data.DbUtil
import com.calvodex.pam360.core.model.response.OfflineAccountMeta
import com.calvodex.pam360.core.model.response.OfflineResourceDetailsWithCustomFields
import kotlinx.coroutines.launch

class ResourceAccountsDataSource(
    private val resourceId: String,
    private val resourceFilter: ResourceFilter,
    private val resourceService: ResourceApi,
    private val inMemoryDatabase: AppInMemoryDatabase,
    private val database: AppDatabase,
    private val isOffline: Boolean,
    private val gsonUtil: GsonProvider,
    private val totalAccounts: Int,
    coroutineScope: CloseableCoroutineScope
) : PagingBoundaryCallback<AccountMeta>(coroutineScope) {

    /**
     * Used as the request size online, as the query limit offline and as the short-page threshold
     * offline, so all three stay in step; it matches the 50 in
     * ResourceDataSourceFactory.pagedListConfig.
     */
    private val pageSize: Int = 50

    /**
     * Posted only when page 0 loads, so it holds the resource's header data, not the latest page.
     */
    val resourceDetailLiveData: MutableLiveData<ResourceDetail> = MutableLiveData()

    // The first page's and the later pages' states, and the controls, as the list screen reads them.
    val networkState get() = startState
    val refreshState get() = endState
    fun refresh() = onZeroItemsLoaded()
    /**
     * Does nothing when retryAction is null, which is the case after a successful page or after
     * cancelLoad.
     */
    fun retry() { retryAction?.invoke() }
    /** No extra detail line for a resource's accounts. */
    val emptyState: LiveData<String>? get() = null
    /** True when the first page brings no account. */
    val noDataState = MutableLiveData<Boolean>()
    override suspend fun fetchPage(index: Int) {
        when (isOffline) {
            false -> {
                // The page index is sent as-is in the request body together with the filter name
                // and page size.
                val networkResponse = resourceService.fetchResourceAccounts(gsonUtil.toJson(ResourceDetailBody(resourceId, resourceFilter.filterName, index, pageSize)))
                // Page 0 reports on startState and every later page on endState, so a failing
                // later page does not replace the list with an error.
                val networkState = (if (index == 0) startState else endState)
                when (networkResponse) {
                    is Success -> {
                        retryAction = null
                        if (index == 0) {
                            resourceDetailLiveData.postValue(networkResponse.body)
                        }
                        // Rows are stored before SUCCESS is posted, so an observer reacting to
                        // SUCCESS finds them in the in-memory database; a null body throws here.
                        saveAccounts(networkResponse.body!!.accounts)
                        if (index == 0) noDataState.postValue(networkResponse.body!!.accounts.isEmpty())
                        networkState.postValue(NetworkState.SUCCESS)
                        // The index is treated as an offset: with index 50, 30 accounts returned
                        // and totalAccounts 80, 50 + 30 >= 80, so the end is reached.
                        if (index + networkResponse.body!!.accounts.size >= totalAccounts) {
                            endReached.postValue(true)
                            endState.postValue(NetworkState.SUCCESS)
                        }
                    }

                    is Failure -> networkState.postValue(NetworkState.FAILED.apply {
                        this.message = networkResponse.message
                        this.code = networkResponse.code
                    })

                    is NetworkError -> networkState.postValue(NetworkState.NETWORK_ERROR.apply {
                        this.message = networkResponse.message
                        this.code = networkResponse.code
                    })

                    else -> {}
                }
            }

            true -> {
                // loadOfflineAccounts only returns Success, so the else branch below is reached
                // only if that changes.
                val offlineResponse = loadOfflineAccounts(index)
                val networkState = (if (index == 0) startState else endState)
                if (offlineResponse is Success) {
                    retryAction = null
                    if (index == 0) {
                        resourceDetailLiveData.postValue(offlineResponse.body)
                    }
                    saveAccounts(offlineResponse.body!!.accounts)
                    if (index == 0) noDataState.postValue(offlineResponse.body!!.accounts.isEmpty())
                    networkState.postValue(NetworkState.SUCCESS)
                    // A short or empty page means the local list is exhausted
                    if (offlineResponse.body!!.accounts.size < pageSize || offlineResponse.body!!.accounts.isEmpty()) {
                        endReached.postValue(true)
                        endState.postValue(NetworkState.SUCCESS)
                    }
                } else {
                    networkState.postValue(NetworkState.FAILED)
                }
            }
        }
    }

    /**
     * Counts what saveAccounts has copied so far, not the server's total.
     */
    override suspend fun fetchTotal() = inMemoryDatabase.getInMemoryResourceDao().getAccountCount()

    override fun cancelLoad() {
        super.cancelLoad()
        // After the base cancellation, a new job clears retryAction, so a later retry call does
        // nothing.
        loadJob = coroutineScope.launch {
            retryAction = null
        }
    }

    /**
     * The index is used directly as the SQL offset, and the favourite filter switches both the row
     * query and the count query.
     */
    private suspend fun loadOfflineAccounts(index: Int): ApiResult<ResourceDetail> {
        val resourceDetailsWithCustomFields = database.getResourceDao().getResourceWithDetailAndCustomFields(resourceId)
        val accountMetaList = if (resourceFilter != ResourceFilter.FAVOURITEPASSWORD) database.getResourceDao().getAccountListForResource(
            resourceId,
            pageSize,
            index
        ) else database.getResourceDao().getFavouriteResourceAccountListForResource(resourceId, pageSize, index)
        val totalRows = if (resourceFilter != ResourceFilter.FAVOURITEPASSWORD) database.getResourceDao().getTotalAccountCountForResource(resourceId)
        else database.getResourceDao().getTotalFavouriteAccountCountForResource(resourceId)
        return Success(
            ResourceDetail(accountMetaList.map {
                AccountMeta(
                    it.accountId,
                    it.accountName,
                    it.isFavourite,
                    it.isReasonRequired,
                    it.isTicketIdReqd,
                    it.isTicketIdReqdAcw,
                    it.isTicketIdReqdMandatory,
                    it.passwordId,
                    it.passwordStatus.raw,
                    resourceDetailsWithCustomFields.resourceDetails.passwordPolicy,
                    it.autoLogonStatus,
                    it.autoLogonList,
                    it.accountDescription,
                    it.isTotpConfigured,
                    it.totpValidity
                )
            },
                resourceDetailsWithCustomFields.customFields.map {
                    // A missing secure value becomes an empty string.
                    CustomFieldDetail(it.columnName, it.fieldLabel, it.fieldType, it.secureData.value ?: "")
                },
                resourceDetailsWithCustomFields.resourceDetails.department,
                resourceDetailsWithCustomFields.resourceDetails.dnsName,
                resourceDetailsWithCustomFields.resourceDetails.location,
                resourceDetailsWithCustomFields.resourceDetails.resourceDescription,
                resourceDetailsWithCustomFields.resourceDetails.resourceId,
                resourceDetailsWithCustomFields.resourceDetails.resourceName,
                resourceDetailsWithCustomFields.resourceDetails.resourceOwner,
                resourceDetailsWithCustomFields.resourceDetails.passwordPolicy,
                resourceDetailsWithCustomFields.resourceDetails.resourceType,
                resourceDetailsWithCustomFields.resourceDetails.resourceUrl,
                resourceDetailsWithCustomFields.resourceDetails.isTotpSupported
            ),
            totalRows = totalRows
        )
    }

    private suspend fun saveAccounts(accounts: List<AccountMeta>) {
        inMemoryDatabase.getInMemoryResourceDao().addAccounts(accounts)
    }
}

// The offline reads this source pages through, on the persistent database's offline tables.
private suspend fun OfflineDao.getResourceWithDetailAndCustomFields(resourceId: String) =
    DbUtil.performSuspending(database, true, false, OfflineDetailQueryFunction(resourceId, this, 4)) as OfflineResourceDetailsWithCustomFields

/**
 * The query result is cast to a list without checking its elements, which is why the warning is
 * suppressed.
 */
@Suppress("UNCHECKED_CAST")
private suspend fun OfflineDao.getAccountListForResource(resourceId: String, limit: Int, offset: Int) =
    DbUtil.performSuspending(database, true, false, OfflineListQuery(resourceId, limit, offset, this, 1)) as List<OfflineAccountMeta>

@Suppress("UNCHECKED_CAST")
private suspend fun OfflineDao.getFavouriteResourceAccountListForResource(resourceId: String, limit: Int, offset: Int) =
    DbUtil.performSuspending(database, true, false, OfflineListQuery(resourceId, limit, offset, this, 0)) as List<OfflineAccountMeta>
