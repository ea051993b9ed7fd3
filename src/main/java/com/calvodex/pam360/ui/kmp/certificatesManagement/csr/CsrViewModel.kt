/*
 * Fetches the CSR list from KmpService on the IO dispatcher, publishing a NetworkState for
 * loading, success, failure or offline along with the list itself. The full result is cached so
 * that filterByDomain can narrow it locally without a new request. A load starts once from init,
 * and callers may call loadCsrList again to refresh.
 */
package com.calvodex.pam360.ui.kmp.certificatesManagement.csr

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.pam360.data.model.CSRListDetail
import com.calvodex.pam360.util.NetworkState
import com.calvodex.pmp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import offline.OfflineModeDelegate
import result.ApiError
import result.ApiNetworkError
import result.ApiSuccess
import service.KmpService
import util.clearLiveData

class CsrViewModel(
    private val context: Context,
    private val kmpService: KmpService,
    private val offlineModeDelegate: OfflineModeDelegate
) : ViewModel(), OfflineModeDelegate by offlineModeDelegate {
    val networkState = MutableLiveData<NetworkState>()
    val csrListLiveData = MutableLiveData<List<CSRListDetail>>()
    /**
     * Unfiltered copy of the last successful fetch; filters always start from it, so one filter
     * never narrows another.
     */
    private var csrList: List<CSRListDetail> = emptyList()
    private var isLoaded: Boolean = false

    init {
        loadCsrList()
    }

    fun loadCsrList() {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is used because this coroutine runs off the main thread.
            networkState.postValue(NetworkState.LOADING)
            if (isOfflineMode()) {
                clearLiveData(csrListLiveData)
                // apply sets the message and code directly on NetworkState.NETWORK_ERROR before
                // posting it; the offline case uses the prompt string and code 404.
                networkState.postValue(NetworkState.NETWORK_ERROR.apply {
                    message = context.getString(R.string.csr_fragment_offline_prompt)
                    code = 404
                })
                return@launch
            }
            when (val response = kmpService.fetchCsrList()) {
                is ApiSuccess -> {
                    // Only success replaces the cache, so after a failed refresh csrList still
                    // holds the old entries, and a later filterByDomain can show them again.
                    csrList = response.data
                    csrListLiveData.postValue(csrList)
                    networkState.postValue(NetworkState.SUCCESS)
                }

                is ApiError -> {
                    clearLiveData(csrListLiveData)
                    networkState.postValue(NetworkState.FAILED.apply {
                        message = response.message
                        code = response.code
                    })
                }

                is ApiNetworkError -> {
                    clearLiveData(csrListLiveData)
                    networkState.postValue(NetworkState.NETWORK_ERROR.apply {
                        message = response.message
                        code = response.code
                    })
                }
            }
        }
    }

    /**
     * Case-sensitive substring match: "ex" keeps "example.com" but not "EXAMPLE.com", and an empty
     * query restores the whole cached list. It does nothing in offline mode.
     */
    fun filterByDomain(domainName: String) {
        if (!isOfflineMode()) {
            val filteredList = csrList.filter { it.domainName.contains(domainName) }
            csrListLiveData.postValue(filteredList)
        }
    }
}
