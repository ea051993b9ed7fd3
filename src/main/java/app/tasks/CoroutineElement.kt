package app.tasks

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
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

/**
 * Account, category and field results all flow through the inherited state; the observers below
 * turn state events into the LiveData the screens read.
 */
class CoroutineElement(
    private val context: Context,
    private val accountsRepositoryFactory: AccountViewModelFactory,
    private val personalService: PersonalApi,
    private val personalPreferences: PersonalPreferences,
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

    /**
     * Every event is forwarded, handled or not. The category is taken only from unhandled events,
     * so an event that is handled or re-delivered does not trigger another category dispatch.
     */
    private val accountDetailsObserver = Observer<Event<ApiResult<*>>?> { value ->
        if (value != null && !value.isHandled) {
            // Setting accountCategory triggers accountCategoryObserver, which dispatches
            // State.Category. A failed result or a null category yields an event whose content is
            // null, and that dispatches nothing.
            accountCategory.value = Event((value.value as? Success<PersonalAccountDetails>)?.data?.category)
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
                    it.fields.let {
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
    val sevenActionsMetaDataPersonalObservable = Transformations.b(state) { event ->
        (event as? State.AccountsLoaded)?.result
    }

    val sevenActionsPassphrasePersonalObservable = Transformations.b(state) { event ->
        (event as? State.Passphrase)?.result
    }

    /**
     * Created on first use. Each value it receives is dispatched straight into state.
     */
    private val loadPassphrase by lazy { DispatchingTask<String> { state.dispatch(it) } }

    private val personalCategoryObservable = Transformations.b(state) { event ->
        (event as? State.Category)?.result
    }

    private val personalAccountObservable = Transformations.b(state) { event ->
        (event as? State.Account)?.result
    }

    val query = MutableLiveData<Event<String?>>()
    /**
     * All four searches are driven by the same query, so a single query update feeds every result
     * stream.
     */
    val globalResults = Transformations.b(query, ::getGlobalSearchAccounts)
    val resourceResults = Transformations.b(query, ::getGlobalSearchResources)
    val categoryResults = Transformations.b(query, ::getGlobalSearchCategories)
    val globalSearchResults = Transformations.b(query, ::getGlobalSearchFolders).let { folderResults ->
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

    /**
     * Must mirror init exactly; each observeForever there needs its removeObserver here.
     */
    override fun onCleared() {
        super.onCleared()
        sevenActionsMetaDataPersonalObservable.removeObserver(accountDetailsObserver)
        sevenActionsPassphrasePersonalObservable.removeObserver(accountFieldsResultObserver)
        accountCategory.removeObserver(accountCategoryObserver)
        accountPassphrase.removeObserver(accountPassphraseObserver)
    }
}
