/*
 * Drives the enterprise advanced search screen. A filter (seeded with an "ALL" resource filter)
 * and a search query both feed one MediatorLiveData of RepositoryResult. Each new result is
 * unwrapped by switchMap into paged-list, network, refresh and end-reached streams for the UI.
 * Construction also launches a background initialisation task, and offline-mode members are
 * forwarded to the injected delegate.
 */
package com.calvodex.pam360.ui.advanceSearch.enterprise

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import callbacks.FilterSourceObserver
import com.calvodex.pam360.data.model.AdvancedSearchFilter
import com.calvodex.pam360.data.model.ResourceMeta
import com.calvodex.pam360.util.NetworkState
import com.calvodex.pmp.R
import common.RepositoryResult
import coroutines.Launcher
import dagger.hilt.android.qualifiers.ApplicationContext
import delegate.OfflineModeDelegate
import dispatchers.AppDispatchers
import javax.inject.Inject
import repository.ResourceRepository
import scopes.initiateFilter
import search.SearchInitTask
import search.SearchQueryObserver
import service.AccountService

class EnterpriseAdvancedSearchViewModel @Inject constructor(@ApplicationContext context: Context, private val accountService: AccountService, private val resourceRepositoryFactory: ResourceRepository.Factory, offlineModeDelegate: OfflineModeDelegate) : ViewModel(), OfflineModeDelegate by offlineModeDelegate {

    /**
     * Created on first access, not at construction.
     */
    private val repository: ResourceRepository by lazy { resourceRepositoryFactory.create(initiateFilter()) }
    private val defaultFilter = AdvancedSearchFilter("ALL",context.getString(R.string.enterprise_advance_search_filter_all),"RESOURCE")
    val refreshTrigger = MutableLiveData<Any?>()
    val networkStateLiveData = MutableLiveData<NetworkState>()
    /**
     * Seeded so the mediator's filter source already holds a value when the mediator first becomes
     * active.
     */
    val filterLiveData = MutableLiveData<AdvancedSearchFilter>().apply { value = defaultFilter }

    /**
     * Property initialisers and init blocks run in declaration order, so this runs after
     * filterLiveData is set but before searchQuery and repositoryResult are assigned.
     */
    init {
        // mask 2: default start option
        Launcher.launch(initiateFilter(), AppDispatchers.background, SearchInitTask(this, null), 2)
    }

    private val searchQuery = MutableLiveData<String>()

    /**
     * Either the filter or the query changing reaches its observer, which may put a new
     * RepositoryResult here.
     */
    private val repositoryResult = MediatorLiveData<RepositoryResult<ResourceMeta>>().apply {
        addSource(filterLiveData, FilterSourceObserver(this@EnterpriseAdvancedSearchViewModel, this, 1))
        addSource(searchQuery, SearchQueryObserver(this@EnterpriseAdvancedSearchViewModel, this))
    }

    /**
     * switchMap drops the previous result's source when a new one arrives, so pages from an
     * earlier filter or query stop reaching observers; the three streams below work the same way.
     */
    val pagedList : LiveData<PagedList<ResourceMeta>> = Transformations.switchMap(repositoryResult) { it.pagedList }
    val networkState : LiveData<NetworkState> = Transformations.switchMap(repositoryResult) { it.networkState }
    val refreshState : LiveData<NetworkState> = Transformations.switchMap(repositoryResult) { it.refreshState }
    val hasReachedEnd : LiveData<Boolean> = Transformations.switchMap(repositoryResult) { it.hasReachedEnd }
}
