/*
 * Holds the certificate list for the list screen, and construction starts the first load. When
 * online, loadCerts fetches the list and publishes the rows in searchResults and the load state in
 * certsLiveData. filterCerts narrows the cached full list into searchResults. While offline,
 * loading posts an error state and filtering does nothing.
 */
package certificates.ui

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network2.CertificateApi
import app.network2.getCertList
import app.support.clearValue
import com.calvodex.pam360.core.model.CertMeta
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pmp.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.offline.OfflineModeDelegate

@HiltViewModel
class CertsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val kmpService: CertificateApi,
    loginPreferences: LoginPreferences,
    val offlineModeDelegate: OfflineModeDelegate,
) : ViewModel() {
    // Read after a list commit: the list returns to its first row when set.
    var scrollToTop = false

    /**
     * The full, unfiltered list from the last load. filterCerts always filters this list, never
     * the shown results.
     */
    var certs = listOf<CertMeta>()
    val certsLiveData = MutableLiveData<NetworkState>()
    val searchResults = MutableLiveData<List<CertMeta>>()
    var searchMode = false

    init {
        loadCerts()
    }

    fun loadCerts() {
        when (offlineModeDelegate.offlineMode) {
            // The fetch runs on the IO dispatcher, off the main thread, which is why every update
            // here uses postValue.
            false -> viewModelScope.launch(Dispatchers.IO) {
                certsLiveData.postValue(NetworkState.LOADING)
                certs = kmpService.getCertList()
                searchResults.postValue(certs)
                certsLiveData.postValue(NetworkState.SUCCESS)
            }
            true -> {
                searchResults.clearValue()
                // The error carries code 404 and the offline prompt text, and CertsObserver checks
                // both to show that prompt.
                certsLiveData.postValue(NetworkState.NETWORK_ERROR.also {
                    it.message = context.getString(R.string.certs_fragment_offline_prompt)
                    it.code = 404
                })
            }
        }
    }

    fun filterCerts(commonName: String) {
        if (!offlineModeDelegate.offlineMode) {
            searchResults.postValue(certs.filter {
                // A case-sensitive substring match on the common name, so an empty query keeps
                // every certificate.
                it.commonName.contains(commonName)
            })
        }
    }
}
