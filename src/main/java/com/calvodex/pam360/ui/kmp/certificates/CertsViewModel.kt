/*
 * Loads certificates from kmpService, keeps a full sorted copy, and publishes a searchable subset
 * and a loading state through LiveData. Construction starts the first load. loadCerts either
 * reports offline mode at once or fetches on the IO dispatcher, posting LOADING first and then a
 * success or error state. filterCerts reads only the list stored by a successful load, so it finds
 * nothing until that load has finished.
 */
package com.calvodex.pam360.ui.kmp.certificates

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.pam360.data.model.CertMeta
import com.calvodex.pam360.preferences.LoginPreferences
import com.calvodex.pam360.util.NetworkState
import com.calvodex.pmp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.util.Locale
import api.Failure
import api.NetworkError
import api.Success
import delegate.OfflineModeDelegate
import extensions.clear
import service.KmpService

class CertsViewModel(
    private val context: Context,
    private val kmpService: KmpService,
    private val loginPreferences: LoginPreferences,
    private val offlineModeDelegate: OfflineModeDelegate
) : ViewModel(), OfflineModeDelegate by offlineModeDelegate {

    /**
     * The full sorted list from the last successful load. filterCerts always searches this list,
     * never the filtered result, so each query starts again from every certificate.
     */
    private var certs = listOf<CertMeta>()

    val networkState = MutableLiveData<NetworkState>()
    val filteredCerts = MutableLiveData<List<CertMeta>>()

    private var isLoaded = false

    init {
        loadCerts()
    }

    fun loadCerts() {
        if (isOfflineMode()) {
            filteredCerts.clear()
            networkState.postValue(NetworkState.NETWORK_ERROR.apply {
                message = context.getString(R.string.certs_fragment_offline_prompt)
                code = HttpURLConnection.HTTP_NOT_FOUND
            })
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                networkState.postValue(NetworkState.LOADING)

                when (val result = kmpService.getCertificates()) {
                    is Success -> {
                        // Sorting uses the common name lowercased with the user's language tag, so
                        // case is ignored: for example, Beta and alpha sort as alpha, Beta. The
                        // locale matters for letters whose lowercase form differs by language.
                        certs = result.value.sortedBy { it.commonName.lowercase(Locale.forLanguageTag(loginPreferences.userLanguage)) }
                        filteredCerts.postValue(certs)
                        networkState.postValue(NetworkState.SUCCESS)
                    }
                    is Failure -> {
                        filteredCerts.clear()
                        networkState.postValue(NetworkState.FAILED.apply {
                            message = result.message
                            code = result.code
                        })
                    }
                    is NetworkError -> {
                        filteredCerts.clear()
                        networkState.postValue(NetworkState.NETWORK_ERROR.apply {
                            message = result.message
                            code = result.code
                        })
                    }
                }
            }
        }
    }

    /**
     * The match is a case-insensitive substring. An empty query keeps every certificate, and
     * postValue lets this be called from any thread.
     */
    fun filterCerts(commonName: String) {
        val filtered = certs.filter {
            it.commonName.contains(commonName, ignoreCase = true)
        }
        filteredCerts.postValue(filtered)
    }
}
