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
import kotlinx.coroutines.Job
import android.net.Uri
import com.calvodex.pam360.core.model.SecureData
import com.calvodex.pam360.core.model.response.OfflinePersonalAccountDetails
import app.model.ApiResult
import app.model.Success
import app.paging2.encodeUrlComponent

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
    val personalPreferences: PersonalPreferences,
    val database: com.calvodex.pam360.core.database.AppDatabase
) : ViewModel() {

    @JvmField var job: Job? = null

    /** The running save of a TOTP configuration on this account. */
    var updateJob: Job? = null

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
    @JvmField val events = MutableLiveData<Any>()

    /** The opened account's rows, the outcome of a delete, and the sheet's pending action. */
    val personalAccountDetails = MutableLiveData<PersonalAccountFields>()
    val accountDeleted = MutableLiveData<Boolean>()
    val accountAction = MutableLiveData<PersonalAccountAction>()

    /**
     * Reads the account's row from the in-memory list (the advanced-search table when asked) and
     * posts its raw JSON, from which the sheet's observer builds the rows.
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
            updatedDetails.postValue(account.raw)
            networkState.postValue(NetworkState.SUCCESS)
        }
    }

    /** An edited account's fields (with its ACCOUNTID), as the edit screen hands them back: the sheet shows them. */
    fun fetchAccountDetails(details: String) = updatedDetails.postValue(details)

    /** Keeps an opened account in the offline store (its raw JSON encrypted there), for offline use. */
    suspend fun saveAccountDetailsAsCache(categoryId: String, details: PersonalAccountDetails) =
        database.getResourceDao().insertPersonalAccounts(listOf(
            OfflinePersonalAccountDetails(categoryId, details.id, details.tags, details.isFavourite, SecureData(details.raw), details.sortField)))

    /** Drops the held category fields and the in-memory account rows (the offline mode changed). */
    suspend fun deleteAccountFields() {
        defaultFields = listOf()
        customFields = listOf()
        DbUtil.performSuspending(inMemoryDatabase.getInMemoryUserDao().db, false, true, app.accounts.query.MaintenanceQuery(3))
    }

    /** The otpauth URI scanned for an account's TOTP, kept until the sheet asks to save it. */
    private var scannedTotp: Uri? = null
    private var scannedAccountId: String? = null
    private var scannedFromSearch = false

    /** The outcome of saving a scanned TOTP configuration. */
    val totpSaveResult = MutableLiveData<ApiResult<*>?>()

    /**
     * A scanned code that is an otpauth URI with a secret is kept for the account, and the sheet
     * is told to go on with its parameter names; any other code is ignored.
     */
    fun processQRScanResult(contents: String, accountId: String, isAdvanceSearch: Boolean, searchQuery: String) {
        val uri = Uri.parse(contents)
        if (uri.scheme != "otpauth" || uri.getQueryParameter("secret") == null) return
        scannedTotp = uri
        scannedAccountId = accountId
        scannedFromSearch = isAdvanceSearch
        accountAction.postValue(PersonalAccountAction(PersonalFieldAction.SCAN_FROM_CAMERA, uri.queryParameterNames))
    }

    /**
     * Saves the scanned TOTP settings (secret, and the algorithm, digits and period among [keySet])
     * with the account's fields, then reads the account again when the server took them.
     */
    fun parseBarCodeType(keySet: Set<String>): Job = viewModelScope.launch(Dispatchers.IO) {
        val uri = scannedTotp ?: return@launch
        val accountId = scannedAccountId ?: return@launch
        val account = DbUtil.performSuspending(inMemoryDatabase.getInMemoryUserDao().db, true, false) {
            AccountDbAction(accountId, if (scannedFromSearch) 7 else 8)(it) as PersonalAccountDetails?
        } ?: return@launch
        val body = JSONObject(account.raw).put("TOTP_SECRET", uri.getQueryParameter("secret"))
        mapOf("algorithm" to "TOTP_ALGORITHM", "digits" to "TOTP_DIGITS", "period" to "TOTP_VALIDITY").forEach { (key, column) ->
            if (key in keySet) body.put(column, uri.getQueryParameter(key))
        }
        val passphrase = encodeUrlComponent(personalPreferences.personalPassphrase, productVersionCompat.getVersionName())
        val result = personalService.updatePersonalAccount(passphrase, account.categoryId, accountId, body.toString())
        totpSaveResult.postValue(result)
        if (result is Success<*>) fetchAccountDetails(scannedFromSearch, accountId)
    }
}

/** The rows of one personal account as the detail sheet lists them. */
data class PersonalAccountFields(val items: List<PersonalField>)

/** What the detail sheet was asked to do with the account. */
enum class PersonalFieldAction { FAVORITE, TRASH, SCAN_FROM_CAMERA }

/** A sheet action and the QR data that came with it. */
data class PersonalAccountAction(val flag: PersonalFieldAction, val keySet: Set<String> = emptySet())
