package app.accounts.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.accounts3.AccountDbAction
import app.data.DbUtil
import com.calvodex.pam360.core.model.response.PersonalAccountDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import serialization.PersonalField
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.PersonalCategoryCustomField
import com.calvodex.pam360.core.model.response.PersonalCategoryDefaultField
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.PersonalPreferences
import app.paging2.ProductVersionCompat
import app.offline.OfflineModeDelegate
import app.network2.PersonalApi
import kotlinx.coroutines.Job as c2_2

/**
 * Holds the dependencies and state shared by the details sheet and its listeners, so they survive
 * configuration changes.
 */
class PersonalDetailViewModel(
    val inMemoryDatabase: AppInMemoryDatabase,
    val offlineModeDelegate: OfflineModeDelegate,
    val personalService: PersonalApi,
    val gsonUtil: GsonProvider,
    val productVersionCompat: ProductVersionCompat,
    val personalPreferences: PersonalPreferences
) : ViewModel() {

    var job: c2_2? = null

    /** The running save of a TOTP configuration on this account. */
    var updateJob: c2_2? = null

    var defaultFields: List<PersonalCategoryDefaultField> = listOf()
    var customFields: List<PersonalCategoryCustomField> = listOf()
    var loaded = false

    /**
     * Raw details JSON. Each new value rebuilds the field list in the observer and is handed to
     * the edit screen as its starting data.
     */
    val updatedDetails = MutableLiveData<String>()

    /**
     * Starts at NOTHING, which the observer treats as not loading, so the progress bar stays
     * hidden until a load begins.
     */
    val networkState = MutableLiveData(NetworkState.NOTHING)
    val events = MutableLiveData<Any>()

    /** The opened account's rows, the outcome of a delete, and the sheet's pending action. */
    val personalAccountDetails = MutableLiveData<PersonalAccountFields>()
    val accountDeleted = MutableLiveData<Boolean>()
    val accountAction = MutableLiveData<PersonalAccountAction>()

    /**
     * Reads the account's row from the in-memory list (the advanced-search table when asked) and
     * posts one field per category field, with the account's value for it ("-" when absent).
     */
    fun fetchAccountDetails(isAdvanceSearch: Boolean, accountId: String) {
        job?.cancel()
        job = viewModelScope.launch(Dispatchers.IO) {
            networkState.postValue(NetworkState.LOADING)
            val account = DbUtil.performSuspending(inMemoryDatabase.getInMemoryUserDao().db, true, false) {
                AccountDbAction(accountId, if (isAdvanceSearch) 7 else 8)(it) as PersonalAccountDetails?
            }
            if (account == null) {
                networkState.postValue(NetworkState.FAILED)
                return@launch
            }
            val json = JSONObject(account.raw)
            val items = defaultFields.filter { !it.name.contains("TOTP") }
                .map { PersonalField(it.label, "-", it.type, json.optString(it.name, "-"), it.name) } +
                customFields.map { PersonalField(it.label, it.description, it.type, json.optString(it.name, "-"), it.name) }
            updatedDetails.postValue(account.raw)
            personalAccountDetails.postValue(PersonalAccountFields(items))
            networkState.postValue(NetworkState.SUCCESS)
        }
    }

    /** The same read for an account of the category list. */
    fun fetchAccountDetails(accountId: String) = fetchAccountDetails(false, accountId)
}

/** The rows of one personal account as the detail sheet lists them. */
data class PersonalAccountFields(val items: List<PersonalField>)

/** What the detail sheet was asked to do with the account. */
enum class PersonalFieldAction { FAVORITE, TRASH, SCAN_FROM_CAMERA }

/** A sheet action and the QR data that came with it. */
data class PersonalAccountAction(val flag: PersonalFieldAction, val keySet: Set<String> = emptySet())
