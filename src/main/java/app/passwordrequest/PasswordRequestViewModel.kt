package app.passwordrequest

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.offline.OfflineModeDelegate
import app.model.Failure
import app.model.NetworkError
import app.model.Success
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.PasswordRequest
import com.calvodex.pam360.core.model.response.PasswordRequestListResponse
import com.calvodex.pam360.core.model.response.PasswordRequestUpdatedStatus
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pmp.R
import app.network2.PasswordRequestApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PasswordRequestViewModel(
    val context: Context,
    val passwordRequestService: PasswordRequestApi,
    val gsonUtil: GsonProvider,
    val offlineModeDelegate: OfflineModeDelegate
) : ViewModel() {

    /** Liveness of overall request fetching */
    val fetchingState = MutableLiveData<NetworkState>()

    /** Cached password requests. */
    val pendingRequests = MutableLiveData<List<PasswordRequest>>()

    /**
     * Mirrors pendingRequests through postValue, so this updates on a later main-thread pass
     * rather than in the same call.
     */
    val requestsLiveData = MediatorLiveData<List<PasswordRequest>>().apply {
        addSource(pendingRequests, this::postValue)
    }

    /** Pending password requests */
    val requestList = pendingRequests.map { it }

    /** Liveness of single request processing */
    val processingState = MutableLiveData<NetworkState>()

    init {
        // Fetching starts as soon as the view model is created.
        refresh()
    }

    companion object {

        /**
         * Removes [passwordRequest] from the cached list and, if requested, puts a copy back at the same index.
         * - `action and 2`: ignore [newStatus]
         * - `action and 4`: the re-added copy gets `isLoading = false`
         * - `action and 8`: re-add the copy; otherwise the request is only removed
         * @param [passwordRequest] Existing request
         * @param [newStatus] Processed request status whose status info goes into the re-added copy
         * @param action Bit flags described above
         */
        @JvmStatic
        fun PasswordRequestViewModel.updateRequestStatus(
            passwordRequest: PasswordRequest,
            newStatus: PasswordRequestUpdatedStatus?,
            action: Int
        ) {
            val status = if (action and 2 != 0) null else newStatus
            // This is true only when bit 4 is clear, so 12 and 14 both give a copy that is not loading.
            val isLoading = action and 4 == 0
            val addBack = action and 8 != 0

            // The list is read, changed and written back as one step under the view model's lock,
            // so two concurrent updates can't start from the same list and lose one change.
            synchronized(this@updateRequestStatus) {
                // A modified copy is assigned, so observers receive a new list instance. A null
                // cached list becomes empty.
                pendingRequests.value = pendingRequests.value?.toMutableList()?.run {
                    val requestIndex = indexOfFirst {
                        it.passwordId == passwordRequest.passwordId &&
                            it.accountId == passwordRequest.accountId &&
                            it.requesterId == passwordRequest.requesterId &&
                            it.resourceId == passwordRequest.resourceId
                    }
                    // A request no longer listed (a refresh dropped it) leaves the list as it is.
                    if (requestIndex == -1) return
                    // Removing and then inserting at the same index keeps the request in its
                    // original position.
                    removeAt(requestIndex)
                    if (addBack) {
                        add(
                            index = requestIndex,
                            element = if (status != null) {
                                passwordRequest.copy(isLoading = isLoading, statusInfo = status.statusInfo)
                            } else {
                                passwordRequest.copy(isLoading = isLoading)
                            }
                        )
                    }
                    this
                } ?: emptyList()
            }
        }
    }

    /**
     * Returns false and a prompt while anything is loading, with fetching checked before
     * single-request processing. Returns true and an empty string when idle.
     */
    fun canPerformAction() = getLoadingPrompt()

    /** The request the next processRequest acts on, recorded before a confirmation dialog opens. */
    private var selectedRequest: PasswordRequest? = null

    fun updateRequestStatus(request: PasswordRequest) {
        selectedRequest = request
    }

    /** Approves, checks in or rejects the recorded request (ProcessRequestLambda's types 0, 1 and 2). */
    fun processRequest(type: ProcessType) {
        val request = selectedRequest ?: return
        viewModelScope.launch {
            ProcessRequestLambda(request, when (type) {
                ProcessType.APPROVE -> 0
                ProcessType.CHECK_IN -> 1
                ProcessType.REJECT -> 2
            })
        }
    }

    /**
     * Checks [request] in (ProcessRequestLambda's type 1): the confirm of an approved or checked-out
     * row, which the fragment's submitRequest hands on here.
     */
    fun submitRequest(request: PasswordRequest) {
        viewModelScope.launch { ProcessRequestLambda(request, 1) }
    }

    /** The wait after a dialog closes, after which the list is fetched again. */
    private var idleJob: Job? = null

    /** (Re)starts the idle wait: 60 s after the user left a dialog, the request list is fetched again. */
    fun startIdleTimer() {
        idleJob?.cancel()
        idleJob = viewModelScope.launch {
            delay(60_000L)
            refresh()
        }
    }

    fun getLoadingPrompt(): Pair<Boolean, String> {
        if (fetchingState.value == NetworkState.LOADING) {
            return Pair(
                false,
                context.getString(R.string.password_access_request_fetching_requests_prompt)
            )
        }

        if (processingState.value == NetworkState.LOADING) {
            return Pair(
                false,
                context.getString(R.string.password_access_request_processing_request_prompt)
            )
        }

        return Pair(true, "")
    }

    /**
     * Reloads the cached request list
     */
    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            loadRequests()
        }
    }

    private suspend fun loadRequests() {
        // A refresh that starts while a fetch is loading returns at once.
        if (fetchingState.value == NetworkState.LOADING) return
        fetchingState.postValue(NetworkState.LOADING)

        // A success with no body or no request data caches an empty list.
        when (val result = passwordRequestService.fetchPasswordRequests()) {
            is Success -> pendingRequests.postValue(result.body?.requestData.orEmpty())
                .also { fetchingState.postValue(NetworkState.SUCCESS) }
            is Failure -> NetworkState.FAILED.apply {
                message = result.message
                code = result.code
            }.also {
                fetchingState.postValue(it)
            }
            is NetworkError -> NetworkState.NETWORK_ERROR.also {
                fetchingState.postValue(it)
            }
        }
    }
}

// Each request gets the requester fields of its enclosing response.
private val List<PasswordRequestListResponse>.requestData: List<PasswordRequest>
    get() = flatMap { r -> r.passwordRequestList.onEach { it.requesterName = r.requesterName; it.requesterFullName = r.requesterFullName; it.requesterId = r.requesterId } }

/** Whether the app is offline, in which case the list screen shows its offline prompt instead of requests. */
val PasswordRequestViewModel.loadingPrompt get() = offlineModeDelegate.offlineModeLiveData
