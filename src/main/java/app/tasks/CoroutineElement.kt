package app.tasks

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import app.paging2.Paging
import androidx.lifecycle.r0_2
import com.calvodex.pam360.core.model.NetworkState
import app.accounts.query.OfflineDetailQueryFunction
import app.accounts3.AccountDbAction
import app.data.DbUtil
import app.di.AccountViewModelFactory
import app.di.ModuleHolder
import app.model.ApiResult
import app.model.Success
import app.network2.PersonalApi
import app.paging2.ProductVersionCompat
import app.paging2.encodeUrlComponent
import app.sshkeys.DispatchLambda
import app.ui.personal.PersonalCategoriesViewModel
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.response.AdvancedSearchPersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryFieldsResponse
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import app.offline.OfflineModeDelegate
import org.json.JSONObject
import androidx.lifecycle.viewModelScope
import app.lifecycle.CloseableCoroutineScope
import com.calvodex.pam360.core.model.response.PersonalCategoryCustomField
import com.calvodex.pam360.core.model.response.PersonalCategoryDefaultField

/**
 * The personal tab of the advanced search: account, category and field results flow through the
 * state below; the observers turn state events into LiveData.
 */
class CoroutineElement(
    val context: Context,
    private val accountsRepositoryFactory: AccountViewModelFactory,
    private val personalService: PersonalApi,
    val personalPreferences: PersonalPreferences,
    private val inMemoryDatabase: AppInMemoryDatabase,
    private val productVersionCompat: ProductVersionCompat,
    private val appDatabase: AppDatabase,
    categoriesRepositoryFactory: ModuleHolder,
    offlineModeDelegate: OfflineModeDelegate
) : PersonalCategoriesViewModel(categoriesRepositoryFactory, appDatabase, offlineModeDelegate) {

    /**
     * Starts as null, so the passphrase observer dispatches nothing until a value is posted.
     */
    val accountPassphrase = MutableLiveData<Event<String?>?>(null)
    val accountCategory = MutableLiveData<Event<String?>>()
    val personalAccountDetailsSingleResult = MutableLiveData<Event<ApiResult<*>>?>()
    val accountFieldsResult = MutableLiveData<Event<ApiResult<*>>?>()
    val accountDetailsResult = MutableLiveData<Event<*>>()

    /** The category the personal search works in: the category list picks the first, the filter sheet sets it. */
    val selectedCategory = r0_2<PersonalCategoryDetails?>(null)
    /** The category list's load state, as the category list reports it. */
    val categoryNetworkState = r0_2<NetworkState>()

    /** A step put into [state]; [result] is the LiveData of what it yields (none for a bare request). */
    sealed class State(open val result: LiveData<Event<ApiResult<*>>?>? = null) {
        class Category(val category: String, val favourite: Boolean) : State()
        class Passphrase(val passphrase: String) : State()
        class AccountsLoaded(override val result: LiveData<Event<ApiResult<*>>?>) : State()
        class Account(override val result: LiveData<Event<ApiResult<*>>?>) : State()
    }

    /** One hit of the tab's search over what it has loaded: the kind of item and its id and name. */
    data class SearchType(val kind: String, val id: String, val name: String)

    /** The steps and values dispatched in this view model, newest last. */
    private val state = object : MutableLiveData<Any>() { fun dispatch(value: Any) = setValue(value) }

    // The search tab (PersonalFragment), its category sheet (AdvanceSearchFilterFragment), the list
    // footers (ListSummary 0/1) and the favourite task read these under the names each one uses.
    val searchQuery = MutableLiveData<String>()
    val searchResults = r0_2<Paging<PersonalAccountDetails>>()
    val pagingState get() = searchResults
    val searchRepository by lazy { accountsRepositoryFactory.createAccountViewModel("TAGS", true, CloseableCoroutineScope(viewModelScope.coroutineContext)) }
    val accountsPagedList = searchResults.switchMap { it.pagedList }
    val clearSearch = searchResults.switchMap { it.networkState }
    val globalSearchList = searchResults.switchMap { it.hasReachedEnd }
    val defaultFields = MutableLiveData<List<PersonalCategoryDefaultField>>()
    val customFields = MutableLiveData<List<PersonalCategoryCustomField>>()
    val accountList get() = defaultFields
    val accountNetworkState get() = customFields
    val categoryList get() = categoryItems
    val categoryDetails get() = selectedCategory
    /** The category list's first-load state; the fields fetch posts its own states here too. */
    val networkState = MediatorLiveData<NetworkState>().apply { addSource(errorMessage) { value = it } }
    val searchAccountList get() = errorMessage
    val footerNetworkState get() = loadingState
    val hasLoadedAll = paging.switchMap { it.hasReachedEnd }
    val personalApi get() = personalService
    val versionProvider get() = productVersionCompat
    // The fields fetch (FetchFieldsLambda) runs the current query again once a category's fields are in.
    val categoryId get() = searchQuery
    val pagingData get() = searchResults
    val pagingLoader get() = searchRepository

    /** StateObserver's cases on their sources: the first loaded category is picked, the load state is passed on, a query searches, a picked category loads its fields. */
    private val stateObservers = listOf(categoryList, networkState, searchQuery, selectedCategory)
        .mapIndexed { case, source -> (source to StateObserver(this, case)).also { source.observeForever(it.second) } }

    suspend fun fetchCategoryFields(category: PersonalCategoryDetails) = loadPersonalAccountFields(category)

    /** The category sheet's retry: the category list loads again. */
    fun applyFilters() = loadCategories()

    /** Loads the selected category's fields into defaultFields and customFields (the tab and the detail sheet read them). */
    suspend fun getCategoryDetails() {
        val category = selectedCategory.value ?: return
        val fields = (loadPersonalAccountFields(category) as? Success<*>)?.body as? PersonalCategoryFieldsResponse ?: return
        defaultFields.value = fields.defaultFields
        customFields.value = fields.customFields.list
    }

    suspend fun updatePassphrase(accountId: String, isFavourite: Boolean, category: String) =
        saveAdvancedSearchAccount(accountId, isFavourite, category)

    /**
     * Every event is forwarded, handled or not. The category is taken only from unhandled events,
     * so an event that is handled or re-delivered does not trigger another category dispatch.
     */
    private val accountDetailsObserver = Observer<Event<ApiResult<*>>?> { value ->
        if (value != null && !value.isHandled) {
            // Setting accountCategory triggers accountCategoryObserver, which dispatches
            // State.Category. A failed result or a null category yields an event whose content is
            // null, and that dispatches nothing.
            accountCategory.value = Event((value.value as? Success<PersonalAccountDetails>)?.data?.categoryId)
        }
        personalAccountDetailsSingleResult.value = value
    }

    /**
     * A null event is dropped entirely. A non-null one is always forwarded, but its fields reach
     * accountDetailsResult only when it is unhandled and successful.
     */
    private val accountFieldsResultObserver = Observer<Event<ApiResult<*>>?> { value ->
        value?.let {
            if (!value.isHandled) {
                val fieldsResponse =
                    (value.value as? Success<PersonalCategoryFieldsResponse>)?.data
                fieldsResponse?.let {
                    (it.defaultFields + it.customFields.list).let {
                        accountDetailsResult.value =
                            Event(it)
                    }
                }
            }
            accountFieldsResult.value = it
        }
    }

    private val accountCategoryObserver = Observer<Event<String?>?> { value ->
        value?.peekContent()?.let { state.dispatch(State.Category(it, true)) }
    }

    private val accountPassphraseObserver = Observer<Event<String?>?> { value ->
        value?.peekContent()?.let { state.dispatch(State.Passphrase(it)) }
    }

    /**
     * Yields the result only for State.AccountsLoaded and null for any other state.
     */
    val sevenActionsMetaDataPersonalObservable = state.switchMap { event ->
        (event as? State.AccountsLoaded)?.result
    }

    val sevenActionsPassphrasePersonalObservable = state.switchMap { event ->
        (event as? State.Passphrase)?.result
    }

    /**
     * Created on first use. Each value it receives is dispatched straight into state.
     */
    private val loadPassphrase by lazy { Observer<String> { state.dispatch(it) } }

    private val personalCategoryObservable = state.switchMap { event ->
        (event as? State.Category)?.result
    }

    private val personalAccountObservable = state.switchMap { event ->
        (event as? State.Account)?.result
    }

    val query = MutableLiveData<Event<String?>>()
    /**
     * All four searches are driven by the same query, so a single query update feeds every result
     * stream.
     */
    val globalResults = query.switchMap(::getGlobalSearchAccounts)
    val resourceResults = query.switchMap(::getGlobalSearchResources)
    val categoryResults = query.switchMap(::getGlobalSearchCategories)
    val globalSearchResults = query.switchMap(::getGlobalSearchFolders).let { folderResults ->
        MediatorLiveData<List<SearchType>?>().apply {
            // Every folder value is copied, null included, so a null from folder search clears
            // globalSearchResults.
            addSource(folderResults) { value = it }
        }
    }

    /**
     * These observers are not tied to a lifecycle. onCleared must remove each one, or the
     * ViewModel stays referenced by its own LiveData.
     */
    init {
        sevenActionsMetaDataPersonalObservable.observeForever(accountDetailsObserver)
        sevenActionsPassphrasePersonalObservable.observeForever(accountFieldsResultObserver)
        accountCategory.observeForever(accountCategoryObserver)
        accountPassphrase.observeForever(accountPassphraseObserver)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun loadPersonalAccountFields(category: PersonalCategoryDetails): ApiResult<*> {
        // Offline mode builds the response from the local database and never calls the network.
        return if ((offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode) {
            // The query functions are untyped, so their lists are handed on as they come.
            val standardFieldsDao = appDatabase.getResourceDao()
            // Both queries are keyed by category.id. This list becomes the standard fields, and
            // the next becomes the custom field list.
            val standardFieldsVisitor = DbUtil.performSuspending(
                standardFieldsDao.database, true, false,
                OfflineDetailQueryFunction(category.id, standardFieldsDao, 2)
            ) as List<Nothing>
            val categoryGroupDao = appDatabase.getResourceDao()
            val accountGroupDetails = DbUtil.performSuspending(
                categoryGroupDao.database, true, false,
                OfflineDetailQueryFunction(category.id, categoryGroupDao, 0)
            ) as List<Nothing>
            val customList =
                PersonalCategoryFieldsResponse.PersonalCategoryCustomFieldList(accountGroupDetails)
            val fieldsResponse =
                PersonalCategoryFieldsResponse(customList, standardFieldsVisitor)
            Success(fieldsResponse)
        } else {
            val version = productVersionCompat.isEncodingSupported()
            // The encoding takes the product version as input, so the server version must be known
            // before the request.
            val encodedPassphrase = encodeUrlComponent(personalPreferences.personalPassphrase, version)
            personalService.fetchPersonalCategoryFields(encodedPassphrase, category.id)
        }
    }

    suspend fun saveAdvancedSearchAccount(accountId: String, isFavourite: Boolean, category: String) {
        val accountDao = inMemoryDatabase.getInMemoryUserDao()
        val resourceVisitor = DbUtil.performSuspending(
            accountDao.database, true, false, AccountDbAction(accountId, 7)
        ) as PersonalAccountDetails? ?: return
        val raw = JSONObject(resourceVisitor.raw)
        // Stored as a string, not a JSON boolean; isFavourite = true gives "IS_FAVOURITE":"true".
        raw.put("IS_FAVOURITE", isFavourite.toString())
        val detailsRaw = raw.toString()
        // id, tags and sortField are carried over from the stored row. Only category and the
        // favourite flag come from the caller.
        val accountDetails = AdvancedSearchPersonalAccountDetails(category, resourceVisitor.id, isFavourite, resourceVisitor.tags, detailsRaw, resourceVisitor.sortField)
        val updateDao = inMemoryDatabase.getInMemoryUserDao()
        DbUtil.performSuspending(updateDao.database, false, true, DispatchLambda(12, updateDao, accountDetails))
    }

    /** The query's hits among the loaded categories and the current search's accounts; resources and folders are not kept here. */
    private fun globalSearch(query: Event<String?>, kind: String): LiveData<List<SearchType>?>? {
        val text = query.peekContent()?.takeIf { it.isNotBlank() } ?: return null
        val hits = when (kind) {
            "category" -> categoryItems.value.orEmpty().filter { it.name.contains(text, true) }.map { SearchType(kind, it.id, it.name) }
            "account" -> accountsPagedList.value.orEmpty().filterNotNull().filter { it.raw.contains(text, true) }.map { SearchType(kind, it.id, it.sortField) }
            else -> emptyList()
        }
        return MutableLiveData(hits)
    }

    fun getGlobalSearchAccounts(query: Event<String?>) = globalSearch(query, "account")
    fun getGlobalSearchResources(query: Event<String?>) = globalSearch(query, "resource")
    fun getGlobalSearchCategories(query: Event<String?>) = globalSearch(query, "category")
    fun getGlobalSearchFolders(query: Event<String?>) = globalSearch(query, "folder")

    /**
     * Must mirror init exactly; each observeForever there needs its removeObserver here.
     */
    override fun onCleared() {
        super.onCleared()
        sevenActionsMetaDataPersonalObservable.removeObserver(accountDetailsObserver)
        sevenActionsPassphrasePersonalObservable.removeObserver(accountFieldsResultObserver)
        accountCategory.removeObserver(accountCategoryObserver)
        accountPassphrase.removeObserver(accountPassphraseObserver)
        stateObservers.forEach { (source, observer) -> source.removeObserver(observer) }
    }
}
