/*
 * Room type converter, supplied when the database is built, that stores SecureData as an
 * AEAD-encrypted string and reads it back. Null stays null and blank text passes through
 * unencrypted in both directions. Other values use one key, loaded lazily and cached on the crypto
 * manager, that both methods share.
 */
package app.vault

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import app.crypto.AeadCryptoManager
import com.calvodex.pam360.core.model.SecureData

@ProvidedTypeConverter
class SecureDataConverter(private val cryptoUtil: AeadCryptoManager) {
    @TypeConverter
    fun encrypt(data: SecureData?): String? {
        val value = data?.value
        return when {
            value == null -> null
            // Storing blank text as-is means decrypt's blank branch returns it unchanged; for
            // example, "  " stays "  ".
            value.isBlank() -> value
            else -> {
                // The DB key is loaded once and cached on the crypto util
                val key = cryptoUtil.aead ?: cryptoUtil.getOrCreateAead(
                    "_pam_security_master_key_",
                    "vault_keys_map_pref",
                    "db_encryption_key"
                ).also { cryptoUtil.aead = it }
                // decrypt passes the same associated-data string. AEAD decryption fails if the
                // associated data differs from what was used to encrypt.
                cryptoUtil.encrypt(key, value, "checkAssociate", "error while DB encryption")
            }
        }
    }

    @TypeConverter
    fun decrypt(data: String?): SecureData? {
        return data?.let {
            if (data.isBlank()) {
                SecureData(it)
            } else {
                // Same lookup and names as in encrypt, so stored values are opened with the key
                // that encrypted them.
                val key = cryptoUtil.aead ?: cryptoUtil.getOrCreateAead(
                    "_pam_security_master_key_",
                    "vault_keys_map_pref",
                    "db_encryption_key"
                ).also { cryptoUtil.aead = it }
                SecureData(
                    cryptoUtil.decrypt(
                        key,
                        it,
                        "checkAssociate",
                        "error while DB encryption"
                    )
                )
            }
        }
    }
}
