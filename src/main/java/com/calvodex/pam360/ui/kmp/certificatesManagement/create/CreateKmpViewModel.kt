/*
 * Holds the create form's choices as observable LiveData, each given a default: KeyAlgorithm.RSA,
 * RSAKeySize.TWO_ZERO_FOUR_EIGHT, RsaAndEcSignatureAlgorithm.SHA256, KeyStoreType.JKS and
 * ValidityType.DAYS. The service and Gson helper are only stored, and offline checks are exposed
 * by delegating to offlineModeDelegate.
 */
package com.calvodex.pam360.ui.kmp.certificatesManagement.create

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvodex.pam360.data.util.GsonUtil
import com.calvodex.pam360.util.KeyAlgorithm
import com.calvodex.pam360.util.KeyStoreType
import com.calvodex.pam360.util.NetworkState
import com.calvodex.pam360.util.RSAKeySize
import com.calvodex.pam360.util.RsaAndEcSignatureAlgorithm
import com.calvodex.pam360.util.ValidityType
import offline.OfflineModeDelegate
import service.KmpService

class CreateKmpViewModel(
    private val kmpService: KmpService,
    private val gsonUtil: GsonUtil,
    private val offlineModeDelegate: OfflineModeDelegate
) : ViewModel(), OfflineModeDelegate by offlineModeDelegate {

    /**
     * Starts at NOTHING, and no code in this class changes it.
     */
    val networkState: MutableLiveData<NetworkState> = MutableLiveData(NetworkState.NOTHING)


    var keyAlgorithm: MutableLiveData<String> = MutableLiveData(KeyAlgorithm.RSA.keyAlg)
    var keySize: MutableLiveData<String> = MutableLiveData(RSAKeySize.TWO_ZERO_FOUR_EIGHT.size)
    var signatureAlgorithm: MutableLiveData<String> =
        MutableLiveData(RsaAndEcSignatureAlgorithm.SHA256.displayName)
    var keyStoreType: MutableLiveData<String> = MutableLiveData(KeyStoreType.JKS.type)
    /**
     * Unlike the other fields, this holds a string resource id rather than display text, so
     * observers must resolve it with getString.
     */
    var validity: MutableLiveData<Int> = MutableLiveData(ValidityType.DAYS.displayNameRes)

}
