package app.certificate.detail

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network2.CertificateApi
import com.calvodex.pam360.core.network.util.GsonProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.offline.OfflineModeDelegate
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class CertificateDetailViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val kmpService: CertificateApi,
    val offlineModeDelegate: OfflineModeDelegate,
    private val gsonUtil: GsonProvider,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing name becomes an empty string rather than null.
     */
    private val certName = savedStateHandle.get<String>("arg_cert_name") ?: ""
    /**
     * First: detail, or null when absent. Second: whether the unverified-CA warning shows.
     */
    val detailState     = MutableLiveData<Pair<CertificateDetail?, Boolean>>()
    val errorState      = MutableLiveData<String>()
    init {
        viewModelScope.launch(Dispatchers.IO) {
        }
    }
}
