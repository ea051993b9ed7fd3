package csr

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.r0_2
import app.offline.OfflineModeDelegate
import certificates.CertificateService
import com.calvodex.pam360.core.model.CSRListDetail
import com.calvodex.pam360.core.model.NetworkState

/** The CSR list's state: the fetched list, the items shown and the load state (SuspendTask's CSR refresh fills them). */
open class CsrListViewModel(
    val context: Context,
    val certificateService: CertificateService,
    val offlineModeDelegate: OfflineModeDelegate
) : ViewModel() {
    var csrList: List<CSRListDetail> = emptyList()
    val csrItems = r0_2<List<CSRListDetail>>()
    val networkState = r0_2<NetworkState>()
}
