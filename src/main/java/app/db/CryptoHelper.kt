package app.db

import app.model.enums.SecondaryAuthMode
import app.model.enums.SharedPrefsStore
import com.zoho.authentication.model.EncryptedObject
import com.zoho.authentication.model.SecretKeyObject
import com.zoho.authentication.util.AppAuthenticator.AuthenticationMode
import com.zoho.authentication.util.EncryptionUtil
import com.zoho.authentication.util.PersistenceUtil
import java.security.KeyStore
import javax.crypto.Cipher

/**
 * The app-lock library's crypto over one key tag's store. The tree's EncryptionUtil does the work: AES/CBC
 * under a key-store key per alias, or under a key derived from the PIN and the salt kept in the store.
 */
class CryptoHelper(persistence: SharedPrefsStore?) {
    private val util = EncryptionUtil.Builder(PersistenceUtil(persistence!!.application, persistence.prefsName)).build()

    val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")

    /** The one cipher every call here initialises (read its IV before the next call). */
    val cipher: Cipher get() = util.cipher

    /** A new key-store key at [alias] with the rules of [mode]. */
    fun generateKey(mode: SecondaryAuthMode, alias: String): SecretKeyObject = util.createSecretKeyForM(mode.keyMode(), alias)

    fun encryptPassphrase(secret: String?, mode: SecondaryAuthMode?, alias: String): EncryptedObject = util.encryptForM(secret, mode!!.keyMode(), alias)

    fun encryptPin(secret: String?, pin: String): EncryptedObject = util.encryptWithPin(secret, pin)

    fun decryptWithAlias(encrypted: EncryptedObject, alias: String): String? = util.decryptForM(encrypted, alias)

    fun decryptWithPin(encrypted: EncryptedObject, pin: String?): String? = util.decryptWithPin(encrypted, pin)

    fun removeKey(alias: String): Boolean = util.deleteSecretKeyInKeyStore(alias)

    /** The key rules of a mode: biometrics keep the fingerprint key's (a key that needs the user each time). */
    private fun SecondaryAuthMode.keyMode(): AuthenticationMode = when (this) {
        SecondaryAuthMode.BIOMETRICS, SecondaryAuthMode.FINGERPRINT -> AuthenticationMode.FINGERPRINT
        SecondaryAuthMode.CONFIRM_CREDENTIALS -> AuthenticationMode.CONFIRM_CREDENCIALS
        SecondaryAuthMode.PIN_CODE -> AuthenticationMode.PIN_CODE
        SecondaryAuthMode.NO_SECONDARY_AUTH_MODE_SELECTED -> AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED
    }

    companion object {
        /** The app-lock PIN hash (the tree's EncryptionUtil.hashSecret). */
        @JvmStatic
        fun hash(value: String): String = EncryptionUtil.hashSecret(value)
    }
}
