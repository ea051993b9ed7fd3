/*
 * Holds the passphrase, whether it is set, a pause time and a failed-attempt count in a preference
 * file that flags both keys and values for encryption. Each property is delegated to a
 * BasePreference manager and keyed by its PreferenceEntry annotation.
 */
package com.calvodex.pam360.core.preferences

import android.content.Context
import app.crypto.AeadCryptoManager
import com.google.gson.Gson
import com.calvodex.pam360.core.preferences.annotation.PreferenceEntry

class PassphrasePreferences(
    context: Context,
    cryptoUtil: AeadCryptoManager,
    gson: Gson
) : BasePreference(
    appContext = context,
    preferenceFileName = PASSPHRASE_PREF_FILE_NAME,
    cryptoUtil = cryptoUtil,
    gson = gson
) {

    companion object {
        const val PASSPHRASE_PREF_FILE_NAME = "passphrase_file_name"
    }

    override val shouldEncryptKey = true
    override val shouldEncryptValue = true

    /**
     * No default is given here, so the annotation parameter's own declared default applies.
     */
    @PreferenceEntry(preferenceKey = "is_passphrase_set")
    var isPassphraseSet by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "passphrase")
    var passphrase by stringPreferenceManager

    @PreferenceEntry(preferenceKey = "pause_time")
    var pauseTime by longPreferenceManager

    @PreferenceEntry(preferenceKey = "passphrase_failed_attempts_count", defaultInt = 0)
    var failedAttempts by intPreferenceManager

    @PreferenceEntry(preferenceKey = "is_swift_login_enable_prompt_disbled", defaultBoolean = false)
    var isSwiftLoginEnablePromptDisabled by booleanPreferenceManager


    /**
     * Writes zero through the int delegate, the same path as any other assignment to
     * failedAttempts.
     */
    fun resetFailedAttempts(){
        failedAttempts = 0
    }
}
