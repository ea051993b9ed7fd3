/*
 * Loads the certificate list from KmpService and exposes it, along with the load status, as
 * LiveData, starting the first load when the view model is built. When online, the fetch runs in
 * an IO coroutine that posts LOADING. On success it posts the list and SUCCESS. On an error it
 * clears the list and posts FAILED or NETWORK_ERROR, carrying the response's message and code.
 * When offline it clears the list and posts NETWORK_ERROR with a localized prompt and HTTP 404.
 * The last successful list is kept in certs so that filterByCommonName can narrow it without
 * fetching again.
 */
package com.calvodex.pam360.ui.kmp.certificatesManagement.certificates

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import apiresult.ApiError
import apiresult.ApiNetworkError
import apiresult.ApiSuccess
import com.calvodex.pam360.data.model.CertMeta
import com.calvodex.pam360.preferences.LoginPreferences
import com.calvodex.pam360.util.NetworkState
import com.calvodex.pmp.R
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import offline.OfflineModeDelegate
import service.KmpService
import utils.AppUtils

class CertsViewModel(
    private val context: Context,
    private val kmpService: KmpService,
    loginPreferences: LoginPreferences,
    private val offlineModeDelegate: OfflineModeDelegate
) : ViewModel(),
    OfflineModeDelegate by offlineModeDelegate {

    val networkState = MutableLiveData<NetworkState>()
    val certsLiveData = MutableLiveData<List<CertMeta>>()

    var hasLoaded: Boolean = false
    /**
     * This is the unfiltered list from the last success. The error branches never clear it, so
     * filtering after a failed reload uses the older list.
     */
    var certs: List<CertMeta> = emptyList()

    init {
        loadCertificates()
    }

    fun loadCertificates() {
        if (!isOffline) {
            viewModelScope.launch(Dispatchers.IO) {
                networkState.postValue(NetworkState.LOADING)
                // getCertificates is called from the IO dispatcher, so postValue is used rather
                // than setValue.
                when (val response = kmpService.getCertificates()) {
                    is ApiSuccess -> {
                        certs = response.data
                        certsLiveData.postValue(certs)
                        networkState.postValue(NetworkState.SUCCESS)
                    }

                    is ApiError -> {
                        AppUtils.clearLiveData(certsLiveData)
                        networkState.postValue(
                            NetworkState.FAILED.also {
                                it.message = response.message
                                it.code = response.code
                            }
                        )
                    }

                    is ApiNetworkError -> {
                        AppUtils.clearLiveData(certsLiveData)
                        networkState.postValue(
                            NetworkState.NETWORK_ERROR.also {
                                it.message = response.message
                                it.code = response.code
                            }
                        )
                    }
                }
            }
        } else if (isOffline) {
            AppUtils.clearLiveData(certsLiveData)
            networkState.postValue(
                NetworkState.NETWORK_ERROR.also {
                    it.message = context.getString(R.string.certs_fragment_offline_prompt)
                    it.code = HttpURLConnection.HTTP_NOT_FOUND
                }
            )
        }
    }

    fun filterByCommonName(commonName: String) {
        if (!isOffline) {
            // The match is a case-sensitive substring test. An empty query matches every
            // certificate and brings back the full list. When offline the call does nothing.
            certsLiveData.postValue(certs.filter { it.commonName.contains(commonName) })
        }
    }
}
