/*
 * Base for a preference store backed by one SharedPreferences file, with one delegate manager for
 * each value type and the ciphers that protect keys and values. The ciphers are built on first use
 * under a shared lock and held in fields. clearAll drops the ciphers, wipes the file and resets
 * the cache of every manager, so the next access starts fresh. Values are encrypted with an AEAD
 * whose associated data is the file name.
 */
package com.calvodex.pam360.core.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.crypto.tink.Aead
import com.google.crypto.tink.DeterministicAead
import app.crypto.AeadCryptoManager
import app.crypto.AeadPreferenceKeyTask
import com.google.gson.Gson
import tasks.DaeadCipherTask

abstract class BasePreference(val appContext: Context, val preferenceFileName: String, val cryptoUtil: AeadCryptoManager, val gson: Gson) {

    /**
     * Subclasses may override this to use another master key; it is read only when a cipher is
     * first built.
     */
    open val masterKeyName: String = "_pam_security_master_key_"

    companion object {

        const val KEY_KEYSET_ALIAS = "__zoho_vault_security_crypto_encrypted_prefs_key_keyset__"
        const val VALUE_KEYSET_ALIAS = "__zoho_vault_security_crypto_encrypted_prefs_value_keyset__"
    }

    /**
     * clearAll sets both cached ciphers back to null so that they are rebuilt on the next use.
     */
    @Transient
    private var _aead : Aead? = null
    @Transient
    private var _daead : DeterministicAead? = null

    /**
     * Built through the crypto manager with the value keyset alias, then kept in _aead.
     */
    private val aead: Aead get()  = _aead ?: synchronized(lock) {
        cryptoUtil.getOrCreateAead(masterKeyName, preferenceFileName, VALUE_KEYSET_ALIAS).also {
            _aead = it
        }
    }

    // Deterministic cipher used for preference keys, so that an encrypted key can be looked up again
    private val daead: DeterministicAead get() = _daead ?: synchronized(lock) {
        // The master key has to exist before DaeadCipherTask builds the deterministic cipher from
        // it.
        cryptoUtil.ensureKeyExists(masterKeyName)
        (cryptoUtil.runWithSpongyCastle(
            DaeadCipherTask(
                cryptoUtil,
                preferenceFileName,
                masterKeyName
            )
        ) as DeterministicAead).also {
            _daead = it
        }
    }

    /**
     * AnyPreferenceManager reads both flags on every get and set, so entries written under other
     * flag values are not found.
     */
    abstract val shouldEncryptKey : Boolean
    abstract val shouldEncryptValue : Boolean

    val booleanPreferenceManager = BooleanPreferenceManager(gson)

    val stringPreferenceManager = StringPreferenceManager(gson)

    val userRolePreferenceManager = UserRolePreferenceManager(gson)

    val intPreferenceManager = IntPreferenceManager(gson)

    val longPreferenceManager = LongPreferenceManager(gson)

    val firstFactorPreferenceManager = FirstFactorPreferenceManager(gson)

    val keepAlivePeriodPreferenceManager = KeepAlivePeriodPreferenceManager(gson)

    val skipPassphrasePeriodPreferenceManager = SkipPassphrasePeriodPreferenceManager(gson)

    /**
     * Opened with MODE_PRIVATE only on the first access to prefs.value.
     */
    val prefs: Lazy<SharedPreferences> = lazy {
        appContext.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE)
    }

    /**
     * Guards cipher creation and clearAll; it is used only at call time, so declaring it after the
     * getters is harmless.
     */
    private val lock = Any()

    fun clearAll() = synchronized(lock) {
        _aead = null
        _daead = null
        prefs.value.edit {
            clear()
        }
        // Reset after the file is cleared; otherwise delegates would return cached values that are
        // no longer stored.
        booleanPreferenceManager.resetCache()
        stringPreferenceManager.resetCache()
        intPreferenceManager.resetCache()
        longPreferenceManager.resetCache()
        userRolePreferenceManager.resetCache()
        firstFactorPreferenceManager.resetCache()
        keepAlivePeriodPreferenceManager.resetCache()
        skipPassphrasePeriodPreferenceManager.resetCache()
    }


    /**
     * Uses the same deterministic cipher as encryptKey; the task may yield null.
     */
    fun decryptKey(encryptedKey: String): String? {
        return cryptoUtil.runWithSpongyCastle(
            AeadPreferenceKeyTask(
                encryptedKey,
                daead,
                preferenceFileName
            )
        ) as String?
    }

    /**
     * The associated data must match the value given to encryptValue; AnyPreferenceManager passes
     * preferenceFileName in both cases.
     */
    fun decryptValue(encryptedValue: String, associatedData: String): String =
        cryptoUtil.decrypt(
            aead,
            encryptedValue,
            associatedData,
            "error while decrypting preference value"
        )

    fun encryptKey(plainKey: String): String {
        return cryptoUtil.runWithSpongyCastle(
            AeadPreferenceKeyTask(
                daead,
                plainKey,
                preferenceFileName
            )
        ) as String
    }

    fun encryptValue(json: String, associatedData: String): String = cryptoUtil.encrypt(
        aead,
        json,
        associatedData,
        "error while encrypting preference value"
    )
}
