/*
 * Loads password access requests from the request service, flattens them into one list and exposes
 * that list as LiveData, with two lookup maps derived from it. It tracks loading and error state
 * separately for fetching and updating, and getProgressPrompt combines both states for the UI.
 * Fetching starts in init and, in offline mode, ends at once with an error. The companion function
 * edits the shared list in place of a round trip: it replaces or removes one matching request and
 * republishes the list.
 */
package com.calvodex.pam360.ui.passwordRequest

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.calvodex.pam360.data.model.PasswordRequest
import com.calvodex.pam360.data.model.PasswordRequestUpdatedStatus
import com.calvodex.pam360.data.util.GsonUtil
import com.calvodex.pam360.util.NetworkState
import com.calvodex.pmp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import w6.ApiError
import w6.ApiException
import w6.ApiSuccess
import x6.PasswordRequestService
import z6.OfflineModeDelegate
import java.net.HttpURLConnection

class PasswordRequestViewModel constructor(
    val context: Context,
    private val passwordRequestService: PasswordRequestService,
    private val gsonUtil: GsonUtil,
    private val offlineModeDelegate: OfflineModeDelegate
) : ViewModel(), OfflineModeDelegate by offlineModeDelegate {

    /**
     * Set to LOADING when a fetch starts, then to exactly one of SUCCESS, FAILED or NETWORK_ERROR.
     */
    val requestState = MutableLiveData<NetworkState>()

    val allPasswordRequests = MutableLiveData<List<PasswordRequest>>()

    /**
     * associateBy keeps only the last request for a repeated key, so two requests sharing a
     * statusInfo appear once in this map.
     */
    val passwordRequestStatusMessages = allPasswordRequests.map {
        it.associateBy { item ->
            item.statusInfo
        }
    }

    /**
     * Keyed by the localized prompt text, so requests with equal prompts collapse to the last one,
     * as above.
     */
    val passwordRequestStatusPrompts = allPasswordRequests.map {
        it.associateBy { item ->
            item.getRequestStatusPrompt(context)
        }
    }
    /**
     * Read together with requestState by getProgressPrompt.
     */
    val updateState = MutableLiveData<NetworkState>()

    /**
     * The first value is true only when neither state is LOADING, and the fetch prompt wins over
     * the update prompt. For example, both LOADING gives (false, fetching prompt), and neither
     * gives (true, "").
     */
    fun getProgressPrompt(): Pair<Boolean, String> {
        val secondArgumentString = when {
            requestState.value == NetworkState.LOADING -> {
                context.getString(R.string.password_access_request_fetching_requests_prompt)
            }
            updateState.value == NetworkState.LOADING -> {
                context.getString(R.string.password_access_request_processing_request_prompt)
            }
            else -> {
                ""
            }
        }
        return Pair(((requestState.value == NetworkState.LOADING) || (updateState.value == NetworkState.LOADING)).not(), secondArgumentString)
    }

    /**
     * The list starts loading as soon as the view model is constructed.
     */
    init {
        fetchPasswordRequests()
    }

    fun fetchPasswordRequests() {
        // viewModelScope runs on the main dispatcher, so the LiveData values below can be set
        // directly, and only the service call is moved to IO.
        viewModelScope.launch {
            requestState.value = NetworkState.LOADING
            // In offline mode the network is never called, the error carries HTTP 503, and
            // allPasswordRequests keeps its previous value.
            if (isOfflineMode()) {
                if (isOfflineMode()) {
                    requestState.value = NetworkState.NETWORK_ERROR.apply {
                        code = HttpURLConnection.HTTP_UNAVAILABLE
                    }
                }
                return@launch
            }
            when (val response = withContext(Dispatchers.IO) { passwordRequestService.getPasswordRequestList() }) {
                is ApiSuccess -> {
                    val list = mutableListOf<PasswordRequest>()
                    // Each response item holds one requester's requests, so the requester fields
                    // are written onto every request (apply mutates those objects) to keep them
                    // after flattening.
                    response.data.forEach { requestItems ->
                        val listOfPasswordRequests = requestItems.passwordRequestList.map { passwordRequest ->
                            passwordRequest.apply {
                                this.requesterName = requestItems.requesterName
                                this.requesterFullName = requestItems.requesterFullName
                                this.requesterId = requestItems.requesterId
                            }
                        }
                        list.addAll(listOfPasswordRequests)
                    }
                    // The list is published before SUCCESS, so observers reacting to SUCCESS
                    // already see the new list.
                    allPasswordRequests.value = list
                    requestState.value = NetworkState.SUCCESS
                }
                is ApiError -> {
                    // ApiError maps to FAILED and ApiException to NETWORK_ERROR, both carrying the
                    // response's message and code.
                    requestState.value = NetworkState.FAILED.apply {
                        message = response.message
                        code = response.code
                    }
                }
                is ApiException -> {
                    requestState.value = NetworkState.NETWORK_ERROR.apply {
                        message = response.message
                        code = response.code
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Matches on passwordId, accountId, requesterId and resourceId together. For [A, B, C],
         * updating B gives [A, B', C], and markAsDeleted gives [A, C]. No match leaves the list
         * untouched, and a null list becomes empty.
         */
        fun updatePasswordRequest(
            model: PasswordRequestViewModel,
            passwordRequest: PasswordRequest,
            status: PasswordRequestUpdatedStatus? = null,
            justifyRequest: Boolean = false,
            markAsDeleted: Boolean = false
        ) {
            // Serialises only callers that lock the same model instance.
            synchronized(model) {
                val currentList = model.allPasswordRequests.value?.toMutableList()
                if (currentList != null) {
                    val position = currentList.indexOfFirst {
                        it.passwordId == passwordRequest.passwordId &&
                                it.accountId == passwordRequest.accountId &&
                                it.requesterId == passwordRequest.requesterId &&
                                it.resourceId == passwordRequest.resourceId
                    }
                    if (position == -1) return
                    currentList.removeAt(position)
                    if (markAsDeleted.not()) {
                        // Without a status, statusInfo comes from the passed request, while
                        // justifyRequest is always overwritten and defaults to false.
                        val newPasswordRequest = status?.let {
                            passwordRequest.copy(justifyRequest = justifyRequest, statusInfo = it.statusInfo)
                        } ?: passwordRequest.copy(
                            justifyRequest = justifyRequest
                        )
                        // Reinserting at the old index keeps the item's place in the list.
                        currentList.add(position, newPasswordRequest)
                    }
                    // LiveData setValue must run on the main thread, and this assignment re-runs
                    // both derived maps.
                    model.allPasswordRequests.value = currentList
                } else {
                    model.allPasswordRequests.value = emptyList()
                }
            }
        }
    }
}
