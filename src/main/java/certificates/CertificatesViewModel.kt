package certificates

import androidx.lifecycle.ViewModel
import androidx.lifecycle.r0_2
import com.calvodex.pam360.core.model.CertMeta
import com.calvodex.pam360.core.model.NetworkState

/** The certificate list's state: the fetched list, the items shown and the load state (SuspendTask kind 14 fills them). */
open class CertificatesViewModel(val certificateService: CertificateService) : ViewModel() {
    var certificates: List<CertMeta> = emptyList()
    val certificateItems = r0_2<List<CertMeta>>()
    val networkState = r0_2<NetworkState>()
}
