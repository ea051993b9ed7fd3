/*
 * Encrypts strings with AES under a shared key kept in the key field, Base64-encodes the
 * ciphertext, and reads back SharedPreferences entries stored in that same form. Preference names
 * are encrypted too, so decryptPreference encrypts the requested name, looks that text up as the
 * stored name, and then decrypts the stored value. The key field must be set before either method
 * is called. If it is null, both methods throw IllegalArgumentException, and cipher failures are
 * logged and turned into null.
 */
package crypto

import android.content.SharedPreferences
import android.util.Base64
import timber.log.Timber
import java.io.UnsupportedEncodingException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

object Encryptor {
    /**
     * Shared key used for both encryption and decryption; it is null until assigned, and both
     * methods check it before use.
     */
    @JvmField
    var key: SecretKeySpec? = null

    // Placeholder salt bytes
    @JvmField
    val salt: ByteArray = byteArrayOf(0, 0, 0)

    /**
     * Returns the Base64 text of the ciphertext of the string's default-charset bytes. A missing
     * key throws instead of returning null, while the caught cipher exceptions are logged and give
     * null.
     */
    @JvmStatic
    fun encrypt(strToEncrypt: String): String? {
        val secretKeySpec = key
            ?: throw IllegalArgumentException("Trying to access the Encryptor without opening the encryption. Please open the Encryptor first by accessing openEncryption() method.")

        try {
            val cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec)
            return Base64.encodeToString(cipher.doFinal(strToEncrypt.toByteArray()), Base64.DEFAULT)
        } catch (ex: NoSuchAlgorithmException) {
            Timber.e(ex)
        } catch (ex: NoSuchPaddingException) {
            Timber.e(ex)
        } catch (ex: InvalidKeyException) {
            Timber.e(ex)
        } catch (ex: IllegalBlockSizeException) {
            Timber.e(ex)
        } catch (ex: BadPaddingException) {
            Timber.e(ex)
        } catch (ex: UnsupportedEncodingException) {
            Timber.e(ex)
        }
        return null
    }

    @JvmStatic
    fun decryptPreference(
        prefs: SharedPreferences,
        key: String,
        defValue: String?,
    ): String? {
        var keyHash: String? = null

        try {
            // Base64.DEFAULT ends its output with a newline, so the stored name is the encrypted
            // key with characters at or below space trimmed from both ends. Lookups only match if
            // encrypting the same name under the same key gives the same text.
            keyHash = encrypt(key)?.trim { it <= ' ' }
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: NoSuchProviderException) {
            e.printStackTrace()
        } catch (e: InvalidKeySpecException) {
            e.printStackTrace()
        }

        // An absent name returns defValue without running the cipher.
        if (!prefs.contains(keyHash)) {
            return defValue
        }

        val encryptedValue = prefs.getString(keyHash, defValue) ?: return null

        try {
            // The parameter named key shadows the field, so this.key is needed to reach the secret
            // key.
            val secretKeySpec = this.key
                ?: throw IllegalArgumentException("Trying to access the Encryptor without open the encryption." +
                        "Please open the Encryptor first.")
            val cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
            // Reverses encrypt: Base64-decode, decrypt, then build a String with the default
            // charset. Stored data that does not decrypt under the current key is logged and gives
            // null.
            return String(cipher.doFinal(Base64.decode(encryptedValue.toByteArray(), Base64.DEFAULT)))
        } catch (ex: NoSuchAlgorithmException) {
            Timber.e(ex)
        } catch (ex: NoSuchPaddingException) {
            Timber.e(ex)
        } catch (ex: InvalidKeyException) {
            Timber.e(ex)
        } catch (ex: IllegalBlockSizeException) {
            Timber.e(ex)
        } catch (ex: BadPaddingException) {
            Timber.e(ex)
        } catch (ex: UnsupportedEncodingException) {
            Timber.e(ex)
        }
        return null
    }

    @JvmStatic
    fun getDecryptedPreference(prefs: SharedPreferences, key: String): String? {
        // Same as decryptPreference with a null default, so a missing entry and a failed decrypt
        // both give null.
        return decryptPreference(prefs, key, null)
    }
}
