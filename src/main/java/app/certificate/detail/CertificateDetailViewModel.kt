package app.certificate.detail

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network2.CertificateApi
import app.tasks.SuspendTask
import certificates.ApiCertificateService
import certificates.CertificateService
import com.calvodex.pam360.core.model.CertDetails
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.network.util.GsonProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.offline.OfflineModeDelegate
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class CertificateDetailViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    private val kmpService: CertificateApi,
    val offlineModeDelegate: OfflineModeDelegate,
    val gsonUtil: GsonProvider,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing name becomes an empty string rather than null.
     */
    val certName = savedStateHandle.get<String>("arg_cert_name") ?: ""
    /**
     * First: detail, or null when absent. Second: whether the unverified-CA warning shows.
     */
    val detailState     = MutableLiveData<Pair<CertificateDetail?, Boolean>>()
    val errorState      = MutableLiveData<String>()

    val certificateService: CertificateService = ApiCertificateService(kmpService)

    /**
     * SuspendTask kind 20 (the load) posts through these: the first detail as detailState's pair, with no CA warning
     * (the details call reports none), and a failed state's message into errorState; LOADING and SUCCESS show
     * nothing of their own.
     */
    val certificateDetail = Poster<CertDetails> { detailState.postValue(Pair(it.toCertificateDetail(), false)) }
    val loadState = Poster<NetworkState> {
        if (it == NetworkState.FAILED || it == NetworkState.NETWORK_ERROR) errorState.postValue(it.message)
    }

    class Poster<T>(private val post: (T) -> Unit) {
        fun i(value: T) = post(value)
    }

    init {
        viewModelScope.launch(Dispatchers.IO) {
            SuspendTask(this@CertificateDetailViewModel, 20).invoke(this)
        }
    }
}

/** The fields of a details reply that the detail screen shows; the reply has no status or creator (null). */
private fun CertDetails.toCertificateDetail() = CertificateDetail(
    certtype, endpoint.fromDate.toLongOrNull(), endpoint.expiryDate.toLongOrNull(), issuer.cName, endpoint.keyalg,
    endpoint.publicKeyLength.toString(), null, endpoint.certSignAlg, null, null
)
