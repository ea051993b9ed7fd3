/*
 * Base for preference stores. It owns one SharedPreferences file, the ciphers for it, and one
 * manager per value type that subclass properties delegate to. The file opens lazily in private
 * mode on first access to prefs. Both ciphers are built on first use and then held in memory. Key
 * names use the deterministic cipher and values use the other, with the file name as associated
 * data, so a value only decrypts under the same file name. clearAll wipes the file, drops both
 * ciphers and empties every manager cache, so later reads return defaults.
 */
package com.calvodex.pam360.preferences

import android.content.Context
import android.content.SharedPreferences

import com.calvodex.pam360.core.database.AppDatabase

import h6.Gson

import kotlin.Lazy

import p6.CryptoUtil
import p6.DecryptKeyTask
import p6.DeterministicAeadFactory
import p6.EncryptKeyTask

import v5.Aead
import v5.DeterministicAead

abstract class BasePreference(
    val appContext: Context,
    val preferenceFileName: String,
    val cryptoUtil: CryptoUtil,
    val gson: Gson,
    val appDatabase: AppDatabase? = null
) {
    private val lock = Any()
    /**
     * Transient, so serialization skips the cached cipher objects.
     */
    @Transient
    private var _aead: Aead? = null
    @Transient
    private var _daead: DeterministicAead? = null

    private val _masterKeyName = "_pam_security_master_key_"

    /**
     * Subclasses may override this to use a separate master key; both ciphers are built under this
     * name.
     */
    open val masterKeyName: String
        get() = _masterKeyName

    abstract val shouldEncryptKey: Boolean

    abstract val shouldEncryptValue: Boolean

    val booleanPreferenceManager = BooleanPreferenceManager(gson)
    val stringPreferenceManager = StringPreferenceManager(gson)
    val userRolePreferenceManager = UserRolePreferenceManager(gson)
    val intPreferenceManager = IntPreferenceManager(gson)
    val longPreferenceManager = LongPreferenceManager(gson)
    val firstFactorPreferenceManager = FirstFactorPreferenceManager(gson)
    val keepAlivePeriodPreferenceManager = KeepAlivePeriodPreferenceManager(gson)
    val skipPassphrasePeriodPreferenceManager = SkipPassphrasePeriodPreferenceManager(gson)
    /**
     * Only this manager receives the optional database.
     */
    val offlineCachePreferenceManager = OfflineCachePreferenceManager(appDatabase, gson)

    val prefs: Lazy<SharedPreferences> = lazy {
        appContext.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE)
    }

    private fun getAead(): Aead {
        // Reused after the first call; clearAll sets it back to null so the next call rebuilds it.
        return _aead ?: synchronized(lock) {
            cryptoUtil.createAead(masterKeyName, preferenceFileName, VALUE_KEYSET_ALIAS).also {
                _aead = it
            }
        }
    }

    // Deterministic AEAD is used for preference keys so the same key always maps to the same stored name.
    private fun getDaead(): DeterministicAead {
        return _daead ?: synchronized(lock) {
            // The master key must exist before the factory derives the deterministic cipher from
            // it.
            cryptoUtil.ensureMasterKey(masterKeyName)
            val daead = cryptoUtil.execute(
                DeterministicAeadFactory(cryptoUtil, preferenceFileName, masterKeyName)
            ) as DeterministicAead
            _daead = daead
            daead
        }
    }

    /**
     * Runs under the same lock as cipher creation. The cipher fields are nulled before the file is
     * cleared, and each of the nine manager caches is reset so no value from before the clear
     * survives in memory.
     */
    fun clearAll() = synchronized(lock) {
        _aead = null
        _daead = null
        prefs.value.edit().apply {
            clear()
            apply()
        }
        booleanPreferenceManager.resetCache()
        stringPreferenceManager.resetCache()
        intPreferenceManager.resetCache()
        longPreferenceManager.resetCache()
        userRolePreferenceManager.resetCache()
        firstFactorPreferenceManager.resetCache()
        keepAlivePeriodPreferenceManager.resetCache()
        skipPassphrasePeriodPreferenceManager.resetCache()
        offlineCachePreferenceManager.resetCache()
    }

    fun decryptKey(encryptedKey: String): String {
        return cryptoUtil.execute(DecryptKeyTask(encryptedKey, getDaead(), preferenceFileName))
    }

    /**
     * associatedData must equal the value given at encryption, or decryption fails.
     */
    fun decryptValue(encryptedValue: String, associatedData: String): String {
        return cryptoUtil.decrypt(getAead(), encryptedValue, associatedData, "error while decrypting preference value")
    }

    /**
     * Used for key names on both the read and the write path whenever shouldEncryptKey is set.
     */
    fun encryptKey(plainKey: String): String {
        return cryptoUtil.execute(EncryptKeyTask(getDaead(), plainKey, preferenceFileName))
    }

    fun encryptValue(json: String, associatedData: String): String {
        return cryptoUtil.encrypt(getAead(), json, associatedData, "error while encrypting preference value")
    }

    companion object {
        const val KEY_KEYSET_ALIAS: String = "__zoho_vault_security_crypto_encrypted_prefs_key_keyset__"
        const val VALUE_KEYSET_ALIAS: String = "__zoho_vault_security_crypto_encrypted_prefs_value_keyset__"
    }
}
