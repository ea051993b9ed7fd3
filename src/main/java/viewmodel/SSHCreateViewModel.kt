package viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.r0_2
import com.calvodex.kmp.feature.common.DSAKeyLength
import com.calvodex.kmp.feature.common.ECDSAKeyLength
import com.calvodex.kmp.feature.common.RSAKeyLength
import com.calvodex.kmp.feature.common.SSHKeyType

/** The SSH key form of SSHCreateActivity: name, passphrase, comment, key type and the type's lengths. */
class SSHCreateViewModel : ViewModel() {
    enum class ToastType { NOT_UNIQUE, FIELD_EMPTY }

    val toastType = r0_2<ToastType>()
    val keyType = r0_2(SSHKeyType.RSA)
    val keyLength = r0_2<Any>(RSAKeyLength.ONE_ZERO_TWO_FOUR.size)
    var selectedKeyTypeIndex = 0
    var selectedKeyLengthIndex = 0
    val keyName = mutableStateOf("")
    val passphrase = mutableStateOf("")
    val comment = mutableStateOf("")

    /** The lengths offered for a key type, as text; ED25519 has none. */
    fun keyLengthsFor(type: SSHKeyType): ArrayList<Any> = ArrayList(when (type) {
        SSHKeyType.RSA -> RSAKeyLength.entries.map { it.size }
        SSHKeyType.DSA -> DSAKeyLength.entries.map { it.size }
        SSHKeyType.ECDSA -> ECDSAKeyLength.entries.map { it.size }
        SSHKeyType.ED25519 -> emptyList()
    })
}
