/*
 * Builds the paged list of personal categories for the screen and saves a category with its fields
 * and an account into the local database. loadCategories reads from the offline database when the
 * repository reports offline mode, and from the cache database with a network-backed boundary
 * callback otherwise. It publishes the result as a Listing into categoriesPagedList. The public
 * streams switch over that holder, so each reload moves observers onto the new source. refresh and
 * retry act on whichever Listing was published last.
 */
package com.calvodex.pam360.ui.personal.categories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import androidx.paging.toLiveData
import boundary.OfflineBoundaryCallback
import boundary.PagingBoundaryCallback
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.data.db.SecureData
import com.calvodex.pam360.data.model.OfflinePersonalAccountDetails
import com.calvodex.pam360.data.model.PersonalAccountDetails
import com.calvodex.pam360.data.model.PersonalCategoryCustomField
import com.calvodex.pam360.data.model.PersonalCategoryDefaultField
import com.calvodex.pam360.data.model.PersonalCategoryDetails
import repository.PersonalCategoriesBoundaryCallback
import repository.PersonalCategoriesRepository
import util.Listing
import offline.OfflineModeDelegate

open class PersonalCategoriesViewModel(
    private val categoriesRepositoryFactory: PersonalCategoriesRepository.Factory,
    private val database: AppDatabase,
    private val offlineModeDelegate: OfflineModeDelegate
) : ViewModel(),
    OfflineModeDelegate by offlineModeDelegate {

    /**
     * Holds the latest Listing; each loadCategories call replaces it, and every derived stream
     * below follows the replacement.
     */
    private val categoriesPagedList: MutableLiveData<Listing<PersonalCategoryDetails>> = MutableLiveData()

    val pagedList: LiveData<PagedList<PersonalCategoryDetails>> =
        Transformations.switchMap(categoriesPagedList) { it.pagedList }


    val refreshState = Transformations.switchMap(categoriesPagedList) { it.refreshState }

    val networkState = Transformations.switchMap(categoriesPagedList) { it.networkState }

    val hasReachedEnd = Transformations.switchMap(categoriesPagedList) { it.hasReachedEnd }

    /**
     * Built on first access, which is the loadCategories call from init, so the repository's
     * coroutines are tied to viewModelScope and end when this ViewModel is cleared.
     */
    private val repository: PersonalCategoriesRepository by lazy {
        categoriesRepositoryFactory.create(viewModelScope)
    }

    private val isPending: MutableLiveData<Boolean> = MutableLiveData()

    init {
        loadCategories()
    }

    /**
     * The offline branch searches the offline database with an empty query and pairs it with
     * OfflineBoundaryCallback. The online branch reads the cached categories, and its callback
     * gets the API service, both databases and the network status to fill the cache.
     */
    open fun loadCategories() {
        val dataSourceFactory =
                if (repository.isOffline())
                    repository.offlineDatabase.personalCategoryDao().searchCategories("")
                else
                    repository.cacheDatabase.categoryDao().getCategories()
        val boundaryCallback: PagingBoundaryCallback<PersonalCategoryDetails> =
                if (repository.isOffline())
                    OfflineBoundaryCallback(repository.coroutineScope)
                else
                    PersonalCategoriesBoundaryCallback(
                        repository.apiService,
                        repository.localDatabase,
                        repository.cacheDatabase,
                        repository.networkMonitor.networkStatus(),
                        repository.coroutineScope
                    )
        boundaryCallback.start()
        val data = dataSourceFactory.toLiveData(
            PagingBoundaryCallback.pagedListConfig,
            boundaryCallback = boundaryCallback
        )
        // Stores method references to the callback that was just built, so refresh and retry
        // always reach the callback of the most recent load.
        categoriesPagedList.value = Listing(
            data,
            boundaryCallback.networkState,
            boundaryCallback.refreshState,
            boundaryCallback::refresh,
            boundaryCallback::retry,
            boundaryCallback.hasReachedEnd
        )
    }

    /**
     * Priorities follow list order and start at 1, with each list numbered on its own: two default
     * fields and three custom fields get 1,2 and 1,2,3. The field objects are changed in place, so
     * the caller's lists see the new categoryId and priority.
     */
    suspend fun saveCategory(
        category: PersonalCategoryDetails,
        localDefaultFields: List<PersonalCategoryDefaultField>,
        localCustomFields: List<PersonalCategoryCustomField>,
        account: PersonalAccountDetails
    ) {
        val defaultFields = localDefaultFields.mapIndexed { index, field ->
            field.categoryId = category.id
            field.priority = index + 1
            field
        }
        val customFields = localCustomFields.mapIndexed { index, field ->
            field.categoryId = category.id
            field.priority = index + 1
            field
        }
        // Shadows the account parameter; the raw data is wrapped in SecureData before the
        // category, fields and account are written in one DAO call.
        val account =
            OfflinePersonalAccountDetails(
                category.id,
                account.id,
                account.tags,
                account.isFavourite,
                SecureData(account.raw),
                account.sortField
            )
        database.personalCategoryDao().insertCategory(category, defaultFields, customFields, account)
    }

    fun refresh() {
        // When online, this uses the current Listing's refresh, and starts a full load only if no
        // Listing exists yet. When offline, it always rebuilds the Listing from the offline
        // database.
        if (!isOffline()) {
            categoriesPagedList.value?.refresh?.invoke()
                ?: loadCategories()
        } else {
            loadCategories()
        }
    }

    fun retry() {
        // Does nothing until a Listing has been published.
        categoriesPagedList.value?.retry?.invoke()
    }
}
