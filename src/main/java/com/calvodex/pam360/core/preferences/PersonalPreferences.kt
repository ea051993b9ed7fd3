/*
 * Stores the personal-password settings: enablement flags, whether a personal passphrase is
 * configured, needed and validated this session, the passphrase itself, an org URL and the
 * swift-login prompt flags. Like the passphrase store, it flags keys and values for encryption.
 * Each property reads and writes through a BasePreference manager keyed by its annotation.
 */
package com.calvodex.pam360.core.preferences

import android.content.Context
import app.crypto.AeadCryptoManager
import com.google.gson.Gson
import com.calvodex.pam360.core.preferences.annotation.PreferenceEntry

class PersonalPreferences(
    context: Context,
    cryptoUtil: AeadCryptoManager,
    gson: Gson
) : BasePreference(
    appContext = context,
    preferenceFileName = PERSONAL_PREF_FILE_NAME,
    cryptoUtil = cryptoUtil,
    gson = gson
) {

    companion object {
        const val PERSONAL_PREF_FILE_NAME = "personal_file_name"
    }

    override val shouldEncryptKey = true
    override val shouldEncryptValue = true

    @PreferenceEntry(preferenceKey = "is_personal_enabled", defaultBoolean = false)
    var isPersonalEnabled by booleanPreferenceManager

    /**
     * Renaming the property leaves the stored key unchanged. Changing the key would not find
     * values already saved under the old one.
     */
    @PreferenceEntry(preferenceKey = "is_personal_offline_enabled", defaultBoolean = false)
    var isPersonalPasswordsExportEnabled by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "is_validated_for_session", defaultBoolean = false)
    var isPassphraseValidatedForThisSession by booleanPreferenceManager

    @PreferenceEntry(
        preferenceKey = "is_personal_passphrase_configured",
        defaultBoolean = false
    )
    var isPersonalPassphraseConfigured by booleanPreferenceManager

    /**
     * This is the only flag in this file that defaults to true.
     */
    @PreferenceEntry(
        preferenceKey = "is_personal_passphrase_needed",
        defaultBoolean = true
    )
    var isPersonalPassphraseNeeded by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "personal_passphrase")
    var personalPassphrase by stringPreferenceManager

    @PreferenceEntry(preferenceKey = "personal_org_url")
    var personalOrgUrl by stringPreferenceManager

    @PreferenceEntry(preferenceKey = "is_personal_swift_login_enable_prompt_shown", defaultBoolean = false)
    var isSwiftLoginEnablePromptShown by booleanPreferenceManager

    /**
     * This uses a different key from the like-named property in PassphrasePreferences, and it is
     * stored in a separate file.
     */
    @PreferenceEntry(preferenceKey = "is_personal_swift_login_enable_prompt_disabled", defaultBoolean = false)
    var isSwiftLoginEnablePromptDisabled by booleanPreferenceManager
}
