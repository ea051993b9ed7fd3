/*
 * Backs the personal advanced search screen. It loads personal categories through the parent view
 * model, selects the first one by default, and runs tag searches through a repository created on
 * first use. Each search result is stored in accountsPagedListQuery, and the paged list, network
 * state, end flag and fetch status are derived from it with switchMap. Many observers use
 * observeForever, so they stay attached for the view model's lifetime. In offline mode, category
 * loading is skipped and a search reports a 503 network error instead of running.
 */
package com.calvodex.pam360.ui.advanceSearch.personal

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.data.model.AdvancedSearchPersonalAccountDetails
import com.calvodex.pam360.data.model.PersonalAccountDetails
import com.calvodex.pam360.data.model.PersonalCategoryCustomField
import com.calvodex.pam360.data.model.PersonalCategoryDefaultField
import com.calvodex.pam360.data.model.PersonalCategoryDetails
import com.calvodex.pam360.preferences.PersonalPreferences
import com.calvodex.pam360.ui.personal.categories.PersonalCategoriesViewModel
import com.calvodex.pam360.util.NetworkState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import f7.AccountsRepository
import g7.CategoriesRepository
import javax.inject.Inject
import k5.DeviceInfo
import org.json.JSONObject
import p8.ProductVersionProvider
import p8.RepositoryResult
import x6.PersonalService
import z6.OfflineModeDelegate

@HiltViewModel
class PersonalAdvancedSearchViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    private val accountsRepositoryFactory: AccountsRepository.Factory,
    private val personalService: PersonalService,
    private val personalPreferences: PersonalPreferences,
    private val inMemoryDatabase: AppInMemoryDatabase,
    private val productVersionCompat: ProductVersionProvider,
    categoriesRepositoryFactory: CategoriesRepository.Factory,
    appDatabase: AppDatabase,
    offlineModeDelegate: OfflineModeDelegate,
) : PersonalCategoriesViewModel(categoriesRepositoryFactory, appDatabase, offlineModeDelegate) {

    val selectedCategory = MutableLiveData<PersonalCategoryDetails?>(null)

    val searchText = MutableLiveData<String>()

    val searchNetworkState = MutableLiveData<NetworkState>()

    val categoryDefaultFields = MutableLiveData<List<PersonalCategoryDefaultField>>()

    val categoryCustomFields = MutableLiveData<List<PersonalCategoryCustomField>>()

    /**
     * Copies the category list's network state into searchNetworkState, so this one field reports
     * both category loading and account fetching, whichever emitted last.
     */
    init {
        categoriesPagedList.switchMap {
            it.networkState
        }.observeForever {
            searchNetworkState.value = it
        }
    }

    /**
     * Because selectedCategory changes when the first page arrives, the selectedCategory observer
     * in the later init block re-runs the search if text was entered before the categories loaded.
     */
    val categoriesPagedList2 = categoriesPagedList.switchMap {
        it.pagedList
    }.apply {
        // Picks the first category once the list arrives and nothing is selected yet
        observeForever { categories ->
            if (selectedCategory.value == null) {
                selectedCategory.value = categories?.firstOrNull()
            }
        }
    }

    val categoriesNetworkState = categoriesPagedList.switchMap {
        it.networkState
    }

    val categoriesHasReachedEnd = categoriesPagedList.switchMap {
        it.hasReachedEnd
    }

    /**
     * Built lazily, so no repository exists until searchAccounts receives a non-blank query.
     */
    private val tagsRepository by lazy {
        accountsRepositoryFactory.create(
            "TAGS",
            true,
            DeviceInfo.create(this)
        )
    }

    /**
     * Each new search replaces this value, and every switchMap below drops the previous result's
     * sources and follows the new result's.
     */
    private val accountsPagedListQuery = MutableLiveData<RepositoryResult<PersonalAccountDetails>>()

    val accountsPagedList = accountsPagedListQuery.switchMap {
        it.pagedList
    }

    val accountsNetworkState = accountsPagedListQuery.switchMap {
        it.networkState
    }

    val accountsHasReachedEnd = accountsPagedListQuery.switchMap {
        it.hasReachedEnd
    }

    /**
     * searchNetworkState is fed by this fetch status, not by accountsNetworkState.
     */
    val accountsFetchStatus = accountsPagedListQuery.switchMap {
        it.fetchStatus
    }.apply {
        observeForever {
            searchNetworkState.value = it
        }
    }

    /**
     * Only accountsFetchStatus feeds this mediator, but searchAccounts also writes to it directly
     * in offline mode.
     */
    val combinedNetworkState = MediatorLiveData<NetworkState>().apply {
        addSource(accountsFetchStatus) { value = it }
    }

    /**
     * Property initializers and init blocks run in declaration order, so these observers attach
     * only after the derived LiveData above exist. A selectedCategory change re-runs the search
     * only when searchText already holds a value. A null search text skips the search.
     */
    init {
        loadCategories()

        searchText.observeForever { searchAccounts(it) }
        selectedCategory.observeForever { _ ->
            searchText.value?.let { query -> searchAccounts(query) }
        }
    }

    /**
     * Reads the account from the in-memory database and sets IS_FAVOURITE to the string "true" or
     * "false" in its raw JSON. It then stores an advanced-search copy tagged with the selected
     * category id. selectedCategory must be non-null, or the !! throws.
     */
    suspend fun saveFavouriteAccount(id: String, isFav: Boolean) {
        val account = inMemoryDatabase.personalDao().getAccount(id)
        val rawData: JSONObject = JSONObject(account.raw)
        rawData.put("IS_FAVOURITE", isFav.toString())
        val advanceAccount = AdvancedSearchPersonalAccountDetails(
            selectedCategory.value!!.id,
            account.id,
            isFav,
            account.tags,
            rawData.toString(),
            account.sortField,
        )
        inMemoryDatabase.personalDao().insertAdvancedSearchAccount(advanceAccount)
    }

    override fun loadCategories() {
        if (!isOfflineMode()) {
            super.loadCategories()
        }
    }

    fun searchAccounts(query: String) {
        if (isOfflineMode()) {
            // Offline searches never reach the repository, and the screen receives NETWORK_ERROR
            // with code 503 instead.
            combinedNetworkState.value =
                NetworkState.NETWORK_ERROR.apply { code = 503 }
            return
        }
        // A blank or whitespace-only query leaves the previous result in place, so the list keeps
        // showing the last search.
        if (query.isNotBlank()) {
            accountsPagedListQuery.value = tagsRepository.search(query)
        }
    }
}
