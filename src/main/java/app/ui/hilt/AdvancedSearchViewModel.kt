package app.ui.hilt

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.r0_2
import com.calvodex.pam360.core.model.NetworkState
import app.di.LoginViewModelFactory
import app.offline.OfflineModeDelegate
import app.network2.AccountApi
import app.model.Success
import app.paging2.Paging
import login.LoginRepository
import app.lifecycle.CloseableCoroutineScope
import app.support.createAllSearchFilter
import com.calvodex.pam360.core.model.response.AdvancedSearchFilter
import dagger.hilt.android.qualifiers.ApplicationContext
import domain.search.DomainAdvancedSearchFilter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdvancedSearchViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    val accountService: AccountApi,
    private val resourceRepositoryFactory: LoginViewModelFactory,
    val offlineModeDelegate: OfflineModeDelegate
) : ViewModel() {

    /**
     * The pager is created on the first search and reused for every later one.
     */
    private val lazyFilterSource: Lazy<LoginRepository> = lazy(::getPagedSource)
    val defaultFilter = createAllSearchFilter(context)

    /** The filter list's load state and the filters the filter sheet offers (the filter-list load posts both). */
    val networkState = r0_2<NetworkState>()
    val searchFilters = r0_2<List<DomainAdvancedSearchFilter>>()

    fun loadFilterOptions() {
        // This runs on IO, so the result is published with postValue.
        viewModelScope.launch(Dispatchers.IO) {
            val filters = (accountService.fetchAdvancedSearchColumns() as? Success)?.body.orEmpty()
            // An empty filter list publishes nothing, and filterInputLive keeps its previous
            // value.
            if (filters.isNotEmpty()) {

                val filtersList = mutableListOf<DomainAdvancedSearchFilter>()
                filtersList.addAll(filters.map { DomainAdvancedSearchFilter(it.searchColumn, it.searchColumnDisplayName, it.searchType) })
                // The "ALL" entry is always first, ahead of the server-provided filters.
                filtersList.add(0, DomainAdvancedSearchFilter("ALL", "All", "TEXTBOX"))

                // Publishing the available filters
                filterInputLive.postValue(filtersList)
                searchFilters.postValue(filtersList)
                networkState.postValue(NetworkState.SUCCESS)
            }
        }
    }

    private fun getPagedSource(): LoginRepository = resourceRepositoryFactory.createLoginViewModel(CloseableCoroutineScope(viewModelScope.coroutineContext))

    // The parts of a search's paging that the results screen observes: the list, the footer's
    // network state, the pull-to-refresh state and whether the end was reached.
    @Suppress("UNCHECKED_CAST")
    private fun getAccountsList(paging: Any) = (paging as Paging<Any>).pagedList

    private fun getResourceList(paging: Any) = (paging as Paging<*>).networkState

    private fun getFolderNetworkState(paging: Any) = (paging as Paging<*>).refreshState

    private fun getUserListState(paging: Any) = (paging as Paging<*>).hasReachedEnd

    private val searchKeywordInput = MutableLiveData<String>()
    /**
     * This is the same LiveData instance as searchKeywordInput, not a copy.
     */
    public val searchKeywordValue = searchKeywordInput

    /**
     * Live data holding the value of filters available in the domain
     */
    val filterInputLive = MutableLiveData<List<DomainAdvancedSearchFilter>>()

    /**
     * Live data holding the selected filter
     */
    val filterLiveData = MutableLiveData<DomainAdvancedSearchFilter>().apply {
        value = defaultFilter // default
    }

    /**
     * This block must stay below filterInputLive. Initializers run in source order, and the
     * launched coroutine posts to that field.
     */
    init {
        loadFilterOptions()
    }

    /**
     * Search value entered by the user
     */
    val searchResultsLive = MutableLiveData<String>()

    /**
     * Mediator relaying search results based on the filter and the search value
     */
    private val filterMediator = MediatorLiveData<Any>().apply {

        // Observing the filter input
        addSource(filterLiveData, Observer {
            // A filter change re-runs the search only when a search value is already set.
            val filter = it
            val searchValue = searchResultsLive.value
            if (!searchValue.isNullOrEmpty()) {
                // The filter is copied so that setting searchValue does not mutate the object held
                // by filterLiveData.
                val filterClone = filter.copy().apply {
                    this.searchValue = searchValue
                }
                val advancedSearchFilter = AdvancedSearchFilter(
                    filterClone.searchColumn,
                    filterClone.searchColumnDisplayName,
                    filterClone.searchType
                )
                advancedSearchFilter.searchValue = filterClone.searchValue
                val datasource =
                    lazyFilterSource.value.search(advancedSearchFilter = advancedSearchFilter)
                value = datasource
            }
        })

        // Observing the search value
        addSource(searchResultsLive, Observer lambda@{ searchValue ->
            if (searchValue.isNotEmpty()) {
                // No search runs until a filter is selected.
                val filter = filterLiveData.value?.copy() ?: return@lambda
                filter.searchValue = searchValue
                val advancedSearchFilter = AdvancedSearchFilter(
                    filter.searchColumn,
                    filter.searchColumnDisplayName,
                    filter.searchType
                )
                advancedSearchFilter.searchValue = filter.searchValue
                value = lazyFilterSource.value.search(advancedSearchFilter = advancedSearchFilter)
            }
        })

    }

    /** The current search's paging (the results footer retries through it). */
    @Suppress("UNCHECKED_CAST")
    val filterLive get() = filterMediator as androidx.lifecycle.LiveData<Paging<*>>

    /**
     * Returning account view from the data source
     */
    val accountsLive = filterMediator.switchMap(::getAccountsList)

    /**
     * All four outputs switch together on each mediator emission, so they always reflect the same
     * search.
     */
    val resourcesLive = filterMediator.switchMap(::getResourceList)

    val foldersLive = filterMediator.switchMap(::getFolderNetworkState)

    val usersLive = filterMediator.switchMap(::getUserListState)
}
