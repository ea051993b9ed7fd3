package com.calvodex.pam360.preferences

import android.content.Context
import crypto.CryptoUtil
import h6.k_2

/**
 * This class can be used to store the user passphrase and other related actions.
 * The preference entries are encrypted before being stored.
 *
 * @param cryptoUtil Utility for encryption and decryption.
 * @param context Context provider.
 * @param gson Object for Json operations.
 */
class PassphrasePreferences(
    context: Context,
    cryptoUtil: CryptoUtil,
    gson: k_2
) : BasePreference(
    context = context,
    preferenceFileName = PASSPHRASE_PREF_FILE_NAME,
    cryptoUtil = cryptoUtil,
    gson = gson
) {

    /**
     * If the values are encrypted before storing in the shared preference.
     */
    override val shouldEncryptValue: Boolean = true

    /**
     * If the keys are encrypted before storing.
     */
    override val shouldEncryptKey: Boolean = true

    /**
     * Keeps info on if the user has set the passphrase or not.
     */
    @PreferenceEntry(
        preferenceKey = "is_passphrase_set"
    )
    var isPassphraseSet by getBooleanPreferenceManager()

    /**
     * Keeps the user Passphrase in encrypted format.
     */
    @PreferenceEntry(
        preferenceKey = "passphrase"
    )
    var passphrase by getStringPreferenceManager()


    /**
     * Keeps the time when user session was paused from the application.
     */
    @PreferenceEntry(
        preferenceKey = "pause_time"
    )
    var pauseTime by getLongPreferenceManager()

    /**
     * keys for failed passphrase attempts.
     */
    @PreferenceEntry(
        preferenceKey = "passphrase_failed_attempts_count",
        defaultInt = 0
    )
    /**
     * Reads zero until a failed attempt is stored.
     */
    var failedAttempts by getIntPreferenceManager()

    /**
     * keys for swift login enable prompt disbled.
     */
    @PreferenceEntry(
        preferenceKey = "is_swift_login_enable_prompt_disbled",
        defaultBoolean = false
    )
    /**
     * The stored value is found by this exact key string; editing its spelling would lose earlier
     * saved values.
     */
    var isSwiftLoginEnablePromptDisabled by getBooleanPreferenceManager()

    companion object {
        // Public so other code can refer to this file by name; renaming it leaves earlier saved
        // entries unread.
        const val PASSPHRASE_PREF_FILE_NAME = "passphrase_file_name"
    }

    /**
     * Resets the failed attempt counter to default value.
     */
    fun resetFailedAttempts() {
        // Writes the same value as the entry's default, so a reset count reads like one never
        // stored.
        failedAttempts = 0
    }
}
