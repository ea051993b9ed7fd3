package app.csr

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.pam360.core.model.CSRListDetail
import app.network2.CertificateApi
import app.network2.getCsrList
import app.offline.OfflineModeDelegate
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class CsrViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val kmpService: CertificateApi,
    val offlineModeDelegate: OfflineModeDelegate
) : ViewModel() {

    val detailsLiveData = MutableLiveData<List<CSRListDetail>>()
    val filteredListLiveData = MutableLiveData<List<CSRListDetail>>()
    var csrList = emptyList<CSRListDetail>()
    var isSearching: Boolean = false

    /**
     * Loads once per ViewModel instance, so recreating the fragment does not refetch.
     */
    init {
        loadCsrList()
    }

    fun loadCsrList() {
        // The fetch runs on IO, so the result is delivered with postValue. csrList stays empty
        // until the first fetch finishes.
        viewModelScope.launch(Dispatchers.IO) {
            val list = kmpService.getCsrList(context)
            detailsLiveData.postValue(list)
            csrList = list
        }
    }

    /**
     * Uses setValue, so callers must be on the main thread. An empty query matches every CSR. In
     * offline mode nothing is emitted.
     */
    fun filterByDomain(domainName: String) {
        // Early exit if offline mode is ON
        if (offlineModeDelegate.settingsPreferences.offlineMode) return

        // Emit filtered list of CSRs whose domain name
        // contains the search query (case-insensitive)
        filteredListLiveData.value = csrList.filter {
            it.domainName.contains(domainName, ignoreCase = true)
        }
    }

}
