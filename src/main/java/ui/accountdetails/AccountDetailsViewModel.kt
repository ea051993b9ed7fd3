/*
 * ViewModel that holds the account-details screen's state and the jobs behind its actions. On
 * creation it reads the account meta (as JSON) and the resource id from saved state, then starts
 * the detail load at once. Most actions cancel their previous job, post a loading marker or
 * placeholder right away, then post the result from a Dispatchers.IO coroutine to their own
 * LiveData. The load itself is in extension functions that set passwordId and the details.
 * Password-status responses come back through applyPasswordResult, and errors from password
 * requests go to networkState.
 */
package ui.accountdetails

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network2.AccountApi
import app.network2.RemoteSessionApi
import com.google.gson.reflect.TypeToken
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.PasswordStatus
import com.calvodex.pam360.core.model.response.AccountDetails
import com.calvodex.pam360.core.model.response.AccountMeta
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.LoginPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.offline.OfflineModeDelegate
import app.model.ApiResult
import app.model.Failure
import app.model.LoadingEvent
import app.model.NetworkError
import result.RequestState
import app.model.Success
import com.calvodex.pam360.core.model.RemoteSessionOTTBody
import com.calvodex.pam360.core.model.AccountPasswordBody

class AccountDetailsViewModel(
    val context: Context,
    val accountService: AccountApi,
    val appDatabase: AppDatabase,
    val offlineModeDelegate: OfflineModeDelegate,
    val gsonUtil: GsonProvider,
    val loginPreferences: LoginPreferences,
    val remoteSessionService: RemoteSessionApi,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Assigned only by loadAccountDetailsBlock on a successful or offline load; reading it before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var passwordId: String
    val accountMeta: AccountMeta
    val resourceId: String
    val accountDetailsLiveData: MutableLiveData<AccountDetails> = MutableLiveData()
    /**
     * Returns the same MutableLiveData instance, not a read-only copy.
     */
    val accountDetails get() = accountDetailsLiveData

    /**
     * loadState tracks the detail load only; password request errors go to networkState instead.
     */
    val loadState: MutableLiveData<NetworkState> = MutableLiveData()
    val networkState: MutableLiveData<NetworkState> = MutableLiveData()
    /**
     * Carries PasswordResult codes: 102 while a fetch runs, 200 with the password, 600 or 404 with
     * none.
     */
    val updateState: MutableLiveData<PasswordResult> = MutableLiveData()
    /**
     * Receives LoadingEvent and the TOTP result from refreshDetails, plus LoadedEvent from an
     * online detail load.
     */
    val refreshEvent: MutableLiveData<RequestState> = MutableLiveData()
    val sessionEvent: MutableLiveData<ApiResult<*>> = MutableLiveData()
    val sessionStatus = MutableLiveData<PasswordResult>()
    @JvmField val remoteState: MutableLiveData<NetworkState> = MutableLiveData()

    var offlineLoaded: Boolean = false
    @JvmField var detailsJob: Job? = null
    // The scanned TOTP's save: LoadingEvent, then the account update's result.
    val totpStatus = MutableLiveData<ApiResult<*>>()
    var totpJob: Job? = null
    private var updateJob: Job? = null
    var refreshJob: Job? = null
    private var sessionJob: Job? = null

    /**
     * Both saved-state keys must be present, as !! throws otherwise; accountMeta and resourceId
     * are assigned before loadAccountDetails because the load reads them.
     */
    init {
        accountMeta = gsonUtil.buildGson().fromJson(
            savedStateHandle.get<String>("argument_account_meta")!!,
            TypeToken.get(AccountMeta::class.java)
        )
        resourceId = savedStateHandle.get<String>("argument_resource_id")!!
        loadAccountDetails()
    }


    fun loadAccountDetails(){
        // Uses Dispatchers.IO because the offline branch queries the database and the online
        // branch calls the service; results reach observers through postValue.
        viewModelScope.launch(Dispatchers.IO) {
            loadAccountDetailsBlock()
        }
    }

    // Reached from the reason prompt (AccountDetailsActionHandler kind 1): the two strings are sent as the
    // session's reason and ticket id, and the one-time token reaches the sheet through sessionEvent.
    fun startSession(accountId: String?, passwordId: String?) {
        // sessionJob is shared with requestRemoteSession, so either call cancels any pending
        // session request before a new one starts.
        sessionJob?.cancel()
        sessionEvent.postValue(LoadingEvent())
        sessionJob = viewModelScope.launch(Dispatchers.IO) {
            // The whole ApiResult is posted unchanged, so the sheet tells Success, Failure and
            // NetworkError apart itself.
            sessionEvent.postValue(remoteSessionService.fetchRemoteSessionOtp(resourceId, accountMeta.accountId, gsonUtil.toJson(RemoteSessionOTTBody(accountId, passwordId))))
        }
    }

    fun updateAccount(
        username: String?,
        password: String?,
        description: String?,
        jsonFields: String?,
    ) {
        // Cancelling the earlier fetch keeps its result from arriving after the new placeholder.
        updateJob?.cancel()
        // This placeholder is posted before the request starts; the password (200) or the failure
        // (600, else 404 with the failed network state) follows through updateState.
        updateState.postValue(PasswordResult(102, null))
        updateJob = viewModelScope.launch(Dispatchers.IO) {
            // Offline (app.core.StateMachineLambda's fetchAccountPassword, left out with its hub): the password
            // comes from Room, and a PASSWORD_RETRIEVED audit is kept for the next upload.
            if ((offlineModeDelegate.settingsPreferences as com.calvodex.pam360.core.preferences.SettingsPreferences).offlineMode) {
                val dao = appDatabase.getResourceDao()
                // Reads the stored password record keyed by passwordId, so the details must have
                // loaded first.
                val detail = app.data.DbUtil.performSuspending(dao.db, true, false, app.accounts.query.OfflineDetailQueryFunction(passwordId, dao, 3)) as com.calvodex.pam360.core.model.OfflinePasswordDetail
                // The audit work is enqueued before the password is posted; its time is the
                // current epoch milliseconds as a string.
                androidx.work.WorkManager.getInstance(context).enqueue(androidx.work.OneTimeWorkRequest.Builder(com.calvodex.pam360.core.worker.Auditer::class.java).addTag("tag_auditer")
                    .setInputData(androidx.work.Data.Builder().putString("audit_name", "PASSWORD_RETRIEVED").putString("audit_reason", description ?: "")
                        .putString("audit_resource_name", username ?: "").putString("audit_account_name", password ?: "")
                        .putString("audit_operated_time", System.currentTimeMillis().toString()).build()).build())
                // value!! requires the stored record to hold a password.
                updateState.postValue(PasswordResult(200, detail.password.value!!))
                // Skips the network request entirely when offline.
                return@launch
            }
            // The password fetch carries the reason (description) and the ticket id (jsonFields).
            when (val result = accountService.fetchPassword(gsonUtil.toJson(AccountPasswordBody(description, passwordId, jsonFields)))) {
                is Success -> updateState.postValue(PasswordResult(200, result.body!!.password))
                is Failure -> {
                    // Only code 600 passes through; any other failure becomes 404 and also posts
                    // FAILED, for example code 500 gives updateState 404 and networkState FAILED
                    // with code 500.
                    updateState.postValue(PasswordResult(if (result.code == 600) 600 else 404, null))
                    if (result.code != 600) networkState.postValue(NetworkState.FAILED.also { it.message = result.message; it.code = result.code })
                }
                is NetworkError -> {
                    // Network errors always map to 404, with the error's message and code on
                    // NETWORK_ERROR.
                    updateState.postValue(PasswordResult(404, null))
                    networkState.postValue(NetworkState.NETWORK_ERROR.also { it.message = result.message; it.code = result.code })
                }
                else -> {}
            }
        }
    }

    /** A password request for this account with the entered reason and ticket ID; the result updates the details. */
    suspend fun sendPasswordRequest(reason: String?, ticketId: String?) =
        applyPasswordResult(accountService.requestPassword(gsonUtil.toJson(AccountPasswordBody(reason, passwordId, ticketId))))

    /**
     * Asks the server for a one-time remote-session token for this account (with the reason and
     * ticket id when required); the result reaches the sheet through sessionEvent.
     */
    fun requestRemoteSession(reason: String?, ticketId: String?) {
        // Same endpoint and response path as startSession, but the body carries the reason and
        // ticket id in that order.
        sessionJob?.cancel()
        sessionEvent.postValue(LoadingEvent())
        sessionJob = viewModelScope.launch(Dispatchers.IO) {
            sessionEvent.postValue(remoteSessionService.fetchRemoteSessionOtp(resourceId, accountMeta.accountId, gsonUtil.toJson(RemoteSessionOTTBody(reason, ticketId))))
        }
    }

    fun refreshDetails() {
        // A new refresh cancels the pending one so an older TOTP result cannot overwrite the newer
        // one.
        refreshJob?.cancel()
        refreshEvent.postValue(LoadingEvent())
        refreshJob = viewModelScope.launch(Dispatchers.IO) {
            // The TOTP response is posted whole to refreshEvent, the same LiveData the detail load
            // marks with LoadedEvent.
            refreshEvent.postValue(accountService.fetchTotpDetails(accountMeta.accountId))
        }
    }

    /** Applies a password status response to the loaded account details or reports the failure. */
    internal fun applyPasswordResult(result: ApiResult<AccountDetails>) {
        when (result) {
            is Success -> {
                val accountDetails = result.data
                val accountPasswordStatus = accountDetails.passwordStatus
                // A NONE status counts as a failure, and the server's raw status text becomes the
                // error message.
                if (accountPasswordStatus.status != PasswordStatus.NONE) {
                    // Only passwordStatus is replaced and the other loaded fields are kept;
                    // value!! requires a detail post to have already been applied to the LiveData,
                    // because postValue updates value only once the main thread runs it.
                    val updatedDetails = accountDetailsLiveData.value!!.copy(
                        passwordStatus = accountPasswordStatus
                    )
                    accountDetailsLiveData.postValue(updatedDetails)
                } else {
                    networkState.postValue(NetworkState.FAILED.also {
                        it.message = accountPasswordStatus.raw
                    })
                }
            }

            is Failure -> networkState.postValue(NetworkState.FAILED.also {
                it.message = result.message
                it.code = result.code
            })

            is NetworkError -> networkState.postValue(NetworkState.NETWORK_ERROR.also {
                it.message = result.message
                it.code = result.code
            })
        }
    }
}

/**
 * Each file declares its own private copy of this accessor; a Success with a null body throws.
 */
private val <T> Success<T>.data: T get() = body!!
