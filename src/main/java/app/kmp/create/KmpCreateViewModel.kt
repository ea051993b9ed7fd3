/*
 * Holds the observable state for creating a certificate or a CSR. createState starts as NOTHING
 * and is moved through LOADING to a result by KmpCreateLambda, which reads the service and Gson
 * provider from here. The key and validity choices are kept as integers, with enum choices stored
 * by ordinal.
 */
package app.kmp.create

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network2.CertificateApi
import com.calvodex.kmp.feature.create.KeyAlgorithm
import com.calvodex.kmp.feature.create.KeyStoreType
import com.calvodex.kmp.feature.create.ValidityType
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.network.util.GsonProvider
import app.offline.OfflineModeDelegate

internal class KmpCreateViewModel internal constructor(
    internal val kmpService: CertificateApi,
    internal val gsonUtil: GsonProvider,
    offlineModeDelegate: OfflineModeDelegate,
) : ViewModel() {

    val createState =
        MutableLiveData(NetworkState.NOTHING)

    /**
     * Stored as an ordinal, so reordering KeyAlgorithm, KeyStoreType or ValidityType changes what
     * a held value means.
     */
    val keyAlgorithm =
        MutableLiveData(KeyAlgorithm.RSA.ordinal)

    /**
     * Both key size fields start at 0 until a choice is made.
     */
    val keySize =
        MutableLiveData(0)

    val keySizeOption =
        MutableLiveData(0)

    val keyStoreType =
        MutableLiveData(KeyStoreType.JKS.ordinal)

    val validityType =
        MutableLiveData(ValidityType.DAYS.ordinal)
}
