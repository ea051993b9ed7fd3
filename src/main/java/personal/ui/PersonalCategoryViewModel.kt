/*
 * Shows one personal-password category: the category arrives as JSON in the saved state, its
 * default and custom fields are fetched (from the server, or from the offline store in offline
 * mode), and only then is the account listing loaded. Each listing is posted to refreshTrigger,
 * and the screen's LiveData switch to that listing's parts. The field lists are shared by
 * reference with the repository's sort-field lambda. Favourite changes go to the server first and
 * are then copied into the in-memory rows. Clearing the view model empties those rows.
 */
package personal.ui

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.accounts.query.AccountMetaDao
import app.accounts.query.ConnectionActionLambda
import app.accounts.query.MaintenanceQuery
import app.accounts.query.OfflineDao
import app.accounts.query.OfflineDetailQueryFunction
import app.accounts3.AccountDbAction
import app.data.DbUtil
import app.lifecycle.CloseableCoroutineScope
import app.paging2.Paging
import com.calvodex.pam360.core.model.SecureData
import com.calvodex.pam360.core.model.response.OfflinePersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryCustomField
import com.calvodex.pam360.core.model.response.PersonalCategoryDefaultField
import app.accounts.AccountsPagingRepository
import app.di.AccountViewModelFactory
import app.model.Failure
import app.model.NetworkError
import app.model.Success
import app.network2.PersonalApi
import app.paging2.ProductVersionCompat
import app.paging2.encodeUrlComponent
import app.paging2.showShortToast
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.PersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryFieldsResponse
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.PersonalPreferences
import app.offline.OfflineModeDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

class PersonalCategoryViewModel(
    private val context: Context,
    private val personalService: PersonalApi,
    private val personalPreferences: PersonalPreferences,
    private val accountsRepositoryFactory: AccountViewModelFactory,
    private val database: AppDatabase,
    private val inMemoryDatabase: AppInMemoryDatabase,
    val offlineModeDelegate: OfflineModeDelegate,
    private val productVersionCompat: ProductVersionCompat,
    gsonUtil: GsonProvider,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Set once in init from the "arg_category_details" argument; every server call and stored row
     * is keyed by its id.
     */
    val categoryDetails: PersonalCategoryDetails

    private val loadingGuard = AtomicBoolean(false)

    val eventLive = MutableLiveData<Any>()

    /**
     * Each listing posted here becomes the new source for the switchMap LiveData below, so
     * observers follow the latest load.
     */
    val refreshTrigger = MutableLiveData<AccountsListing>()

    // What the list screen reads besides the listing: the search bar state, a scroll-to-top request,
    // the repository and the application context.
    val searchActiveLive = MutableLiveData<Boolean>()
    val searchMode get() = searchActiveLive
    val shouldScrollToTop = AtomicBoolean(false)
    val accounts get() = accountsLazy.value
    val appContext get() = context

    /**
     * Filled only after a successful field fetch in init. The same list objects are handed to the
     * repository, so its sort-field lambda sees them once filled.
     */
    val defaultFields = ArrayList<Any>()
    val customFields = ArrayList<Any>()

    /**
     * Lazy, so the repository is built on first use; init reaches it only after both field lists
     * are filled.
     */
    val accountsLazy: Lazy<AccountsPagingRepository> = lazy {
        accountsRepositoryFactory.create(
            categoryDetails.id,
            loadingGuard,
            defaultFields,
            customFields,
            ::fetchCategoryFields
        )
    }

    /**
     * These names are extensions defined at the end of this file; each maps to a different part of
     * the listing.
     */
    val defaultFieldsLive = refreshTrigger.switchMap { it.defaultFields }
    val customFieldsLive = refreshTrigger.switchMap { it.customFields }
    val loadStateLive = refreshTrigger.switchMap { it.loadStateLive }

    /**
     * Has two writers: init posts the loading and error states directly, and once a listing exists
     * its networkState is forwarded here.
     */
    val fieldsLive = MediatorLiveData<NetworkState>().apply {
        addSource(refreshTrigger.switchMap { it.networkState }) {
            value = it
        }
    }

    init {
        val gson = gsonUtil.buildGson()
        // The !! throws if the argument is missing, so the view model cannot be created without
        // it.
        categoryDetails = savedStateHandle.get<String>("arg_category_details")!!.let {
            gson.fromJson(it, PersonalCategoryDetails::class.java)
        }

        viewModelScope.launch(Dispatchers.IO) {
            fieldsLive.postValue(NetworkState.LOADING)
            // Fields come first because the listing's sort field is taken from them.
            when (val response = fetchCategoryFields()) {
                is Success -> {
                    val fieldsResponse = response.body as PersonalCategoryFieldsResponse
                    defaultFields.addAll(fieldsResponse.defaultFields)
                    customFields.addAll(fieldsResponse.customFields.list)
                    // postValue is needed because this runs on the IO dispatcher; the null key
                    // loads the listing from its start.
                    refreshTrigger.postValue(accountsLazy.value.getPersonalAccounts(null))
                }
                is Failure -> fieldsLive.postValue(NetworkState.FAILED.apply {
                    code = response.code
                    message = response.message
                })
                is NetworkError -> fieldsLive.postValue(NetworkState.NETWORK_ERROR.apply {
                    code = response.code
                    message = response.message
                })
            }
        }
    }

    private val offlineMode get() = offlineModeDelegate.offlineMode

    /**
     * Offline mode builds a Success from stored rows, so init handles both sources with the same
     * branches.
     */
    private suspend fun fetchCategoryFields() = when (offlineMode) {
        false -> personalService.fetchPersonalCategoryFields(
            encodeUrlComponent(personalPreferences.personalPassphrase, productVersionCompat.passphraseEncoding()),
            categoryDetails.id
        )
        // An empty store yields empty field lists and still counts as a success.
        true -> {
            val defaultFields = database.getResourceDao().offlineDefaultFields(categoryDetails.id)
            val customFields = database.getResourceDao().offlineCustomFields(categoryDetails.id)
            val customFieldsList = PersonalCategoryFieldsResponse.PersonalCategoryCustomFieldList(customFields)
            val response = PersonalCategoryFieldsResponse(customFieldsList, defaultFields)
            Success(body = response)
        }
    }

    suspend fun setFavourite(id: String, action: Int) {
        // Action 0 marks the account as favourite; any other value removes the mark.
        if (action == 0) {
            when (val response = personalService.setFavouritePersonalAccount(
                encodeUrlComponent(personalPreferences.personalPassphrase, productVersionCompat.passphraseEncoding()),
                categoryDetails.id, id
            )) {
                is Success -> setFavourite(id, true)
                is Failure -> withContext(Dispatchers.Main) {
                    context.showShortToast(response.message)
                }
                is NetworkError -> withContext(Dispatchers.Main) {
                    context.showShortToast(response.message)
                }
            }
        } else {
            when (val response = personalService.removeFavouritePersonalAccount(
                encodeUrlComponent(personalPreferences.personalPassphrase, productVersionCompat.passphraseEncoding()),
                categoryDetails.id, id
            )) {
                is Success -> setFavourite(id, false)
                is Failure -> withContext(Dispatchers.Main) {
                    context.showShortToast(response.message)
                }
                is NetworkError -> withContext(Dispatchers.Main) {
                    context.showShortToast(response.message)
                }
            }
        }
    }

    /**
     * Keeps the cached row in step with the server without reloading it. If the id is not in
     * memory, nothing happens.
     */
    private suspend fun setFavourite(id: String, isFavourite: Boolean) {
        inMemoryDatabase.personalAccountsDao.getPersonalAccount(id)?.let { account ->
            val copyCell = JSONObject(account.raw).apply {
                // The flag is stored in the raw JSON as the string "true" or "false", alongside
                // the typed field below.
                put("IS_FAVOURITE", isFavourite.toString())
            }.toString()

            // Every field except the favourite flag and the raw JSON is copied from the old row;
            // the category id comes from this view model.
            val updatedAccount = PersonalAccountDetails(categoryDetails.id, account.id, isFavourite, account.tags, copyCell, account.sortField)

            inMemoryDatabase.personalAccountsDao.addPersonalAccountSuspend(updatedAccount)
        }
    }

    /** Keeps an opened account in the offline store (its raw JSON encrypted there), for offline use. */
    suspend fun saveAccountDetailsAsCache(categoryId: String, details: PersonalAccountDetails) =
        database.getResourceDao().insertPersonalAccounts(listOf(
            OfflinePersonalAccountDetails(categoryId, details.id, details.tags, details.isFavourite, SecureData(details.raw), details.sortField)))

    /** A pull-to-refresh before any listing exists lists the category's accounts from the start. */
    suspend fun swipeRefreshed() = refreshTrigger.postValue(accounts.loadPagingData(null))

    override fun onCleared() {
        // NonCancellable becomes the parent job, so the delete is not cancelled along with
        // viewModelScope while clearing.
        viewModelScope.launch(NonCancellable + Dispatchers.IO) {
            inMemoryDatabase.personalAccountsDao.deleteAllPersonalAccounts()
        }
        super.onCleared()
    }

    /**
     * The category's repository from the injected factory: rows are sorted by the first field
     * (default, else custom) and load on this view model's scope.
     */
    private fun AccountViewModelFactory.create(categoryId: String, guard: AtomicBoolean, defaults: List<Any>, customs: List<Any>, fetchFields: Any): AccountsPagingRepository {
        // The repository loads on a scope built from this view model's coroutine context.
        return createAccountViewModel("", false, CloseableCoroutineScope(viewModelScope.coroutineContext)).also {
            it.categoryId = categoryId
            // The lambda is read on each call, not at creation. For example, empty default fields
            // and a first custom field named "Notes" give "Notes"; if both lists are empty, the
            // result is "".
            it.sortField = { (defaults.firstOrNull() as? PersonalCategoryDefaultField)?.name ?: (customs.firstOrNull() as? PersonalCategoryCustomField)?.name ?: "" }
        }
    }
}

/** One load of the category's accounts: the paged rows, their states and controls. */
typealias AccountsListing = Paging<PersonalAccountDetails>

// The listing's parts under the names the category screen observes.
private val AccountsListing.defaultFields get() = pagedList
/**
 * So customFieldsLive carries the listing's refresh state and defaultFieldsLive its paged list.
 */
private val AccountsListing.customFields get() = refreshState
/**
 * The !! throws if the listing has no end-of-data LiveData.
 */
private val AccountsListing.loadStateLive get() = hasReachedEnd!!
/**
 * A null key starts the listing from the first page.
 */
private fun AccountsPagingRepository.getPersonalAccounts(key: String?) = loadPagingData(key)

// The stored category fields (offline) and the in-memory personal rows.
@Suppress("UNCHECKED_CAST")
private suspend fun OfflineDao.offlineDefaultFields(categoryId: String) =
    DbUtil.performSuspending(database, true, false, OfflineDetailQueryFunction(categoryId, this, 2)) as List<PersonalCategoryDefaultField>
/**
 * Same query as above with a different kind number, cast to custom-field rows.
 */
@Suppress("UNCHECKED_CAST")
private suspend fun OfflineDao.offlineCustomFields(categoryId: String) =
    DbUtil.performSuspending(database, true, false, OfflineDetailQueryFunction(categoryId, this, 0)) as List<PersonalCategoryCustomField>
private val AppInMemoryDatabase.personalAccountsDao get() = getInMemoryUserDao()
/**
 * Reads one row by id on a read-only connection; the result is null if the row is absent.
 */
private suspend fun AccountMetaDao.getPersonalAccount(id: String) =
    DbUtil.performSuspending(db, true, false) { AccountDbAction(id, 8)(it) as PersonalAccountDetails? }
/**
 * Writes through a writable connection; used to store the row rebuilt with its new favourite flag.
 */
private suspend fun AccountMetaDao.addPersonalAccountSuspend(account: PersonalAccountDetails) =
    DbUtil.performSuspending(db, false, true, ConnectionActionLambda(this, listOf(account), 1))
/**
 * Removes every personal row from the in-memory database; called only from onCleared.
 */
private suspend fun AccountMetaDao.deleteAllPersonalAccounts() = DbUtil.performSuspending(db, false, true, MaintenanceQuery(3))
