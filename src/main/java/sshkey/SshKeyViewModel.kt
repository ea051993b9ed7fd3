package sshkey

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.r0_2
import app.offline.OfflineModeDelegate
import certificates.CertificateService
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.preferences.LoginPreferences

/** The SSH key list's state that app.security.SuspendTask kind 1 loads: the keys sorted by name and the load state. */
class SshKeyViewModel(
    val context: Context,
    val settings: OfflineModeDelegate,
    val repository: CertificateService,
    val loginPreferences: LoginPreferences
) : ViewModel() {
    val sshKeys = r0_2<List<Any?>>()
    val networkState = r0_2<NetworkState>()
    var sortedKeys: List<Any?> = emptyList()
}
