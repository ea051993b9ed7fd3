package com.calvodex.pam360.preferences

import android.content.Context
import crypto.CryptoUtil
import h6.k_2

/**
 * This class will handle all the shared preference entries of Personal password.
 */
class PersonalPreferences(
    context: Context,
    cryptoUtil: CryptoUtil,
    gson: k_2
) : BasePreference(
    context = context,
    preferenceFileName = PERSONAL_PREF_FILE_NAME,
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
     * Keeps info on if the user has enabled personal passwords or not.
     */
    @PreferenceEntry(
        preferenceKey = "is_personal_enabled",
        defaultBoolean = false
    )
    var isPersonalEnabled by getBooleanPreferenceManager()

    /**
     * Keeps info on if export of personal passwords is enabled or not.
     */
    @PreferenceEntry(
        preferenceKey = "is_personal_offline_enabled",
        defaultBoolean = false
    )
    /**
     * The key says offline while the property says export; renaming the property is fine, but
     * changing the key would lose stored values.
     */
    var isPersonalPasswordsExportEnabled by getBooleanPreferenceManager()

    /**
     * Keeps info on if the personal passphrase was validated in the current session.
     */
    @PreferenceEntry(
        preferenceKey = "is_validated_for_session",
        defaultBoolean = false
    )
    var isPassphraseValidatedForThisSession by getBooleanPreferenceManager()

    /**
     * Keeps info on if the personal passphrase is configured or not.
     */
    @PreferenceEntry(
        preferenceKey = "is_personal_passphrase_configured",
        defaultBoolean = false
    )
    var isPersonalPassphraseConfigured by getBooleanPreferenceManager()

    /**
     * Keeps info on if the personal passphrase is needed or not.
     */
    @PreferenceEntry(
        preferenceKey = "is_personal_passphrase_needed",
        defaultBoolean = true
    )
    /**
     * Defaults to true, so the passphrase counts as needed until this is stored otherwise.
     */
    var isPersonalPassphraseNeeded by getBooleanPreferenceManager()

    /**
     * Keeps the personal passphrase.
     */
    @PreferenceEntry(
        preferenceKey = "personal_passphrase"
    )
    /**
     * No default is given in the annotation here, unlike the boolean entries above.
     */
    var personalPassphrase by getStringPreferenceManager()

    /**
     * Keeps the organization URL used for personal passwords.
     */
    @PreferenceEntry(
        preferenceKey = "personal_org_url"
    )
    var personalOrgUrl by getStringPreferenceManager()

    /**
     * Keeps info on if user has swift login enable prompt
     * shown for personal vault passphrase or not.
     */
    @PreferenceEntry(
        preferenceKey = "is_personal_swift_login_enable_prompt_shown",
        defaultBoolean = false
    )
    /**
     * Shown and disabled are two independent entries, so each must be written on its own.
     */
    var isSwiftLoginEnablePromptShown by getBooleanPreferenceManager()

    /**
     * Keeps info on if user has disabled swift login enable prompt
     * for personal vault passphrase or not
     */
    @PreferenceEntry(
        preferenceKey = "is_personal_swift_login_enable_prompt_disabled",
        defaultBoolean = false
    )
    /**
     * Kept apart from the disable flag in PassphrasePreferences, which lives in another file under
     * its own key.
     */
    var isSwiftLoginEnablePromptDisabled by getBooleanPreferenceManager()

    companion object {
        // Renaming this file leaves entries saved under the old name unread.
        const val PERSONAL_PREF_FILE_NAME = "personal_file_name"
    }
}
