package com.calvodex.pam360.core.preferences

import android.content.Context
import app.crypto.AeadCryptoManager
import com.calvodex.pam360.core.preferences.annotation.PreferenceEntry
import com.google.gson.Gson

class ServerPreferences(
    context: Context,
    cryptoUtil: AeadCryptoManager,
    gson: Gson,
) : BasePreference(
    appContext = context,
    preferenceFileName = SERVER_PREF_FILE_NAME,
    cryptoUtil = cryptoUtil,
    gson = gson
) {

    companion object {
        /**
         * Renaming this file points the class at a different preference file, so previously stored
         * server settings would no longer be read.
         */
        private const val SERVER_PREF_FILE_NAME = "server_preferences"
        /**
         * Also the default of rebrandLogoName, so changing it changes what installs without a
         * stored name read.
         */
        const val DEFAULT_REBRAND_LOGO_NAME = "app_logo.png"
    }

    /**
     * Both flags are off, so this class opts out of the key and value encryption that
     * BasePreference can apply through cryptoUtil.
     */
    override val shouldEncryptKey: Boolean = false
    override val shouldEncryptValue: Boolean = false

    /**
     * Server's build number.
     */
    @PreferenceEntry(preferenceKey = "server_build_number")
    var buildNumber: String by stringPreferenceManager

    /**
     * Determines whether the default application server is set in the SharedPreferences or not.
     */
    @PreferenceEntry(
        preferenceKey = "is_server_set",
        defaultBoolean = false
    )
    /**
     * serverUrl always returns a value because of its default, so check this flag to know whether
     * a server was actually chosen.
     */
    var isServerSet: Boolean by booleanPreferenceManager

    /**
     * Default application server's URL.
     */
    @PreferenceEntry(
        preferenceKey = "server_url",
        defaultString = "https://server.example"
    )
    var serverUrl: String by stringPreferenceManager

    /**
     * If MSP support is available for the application.
     */
    @PreferenceEntry(
        preferenceKey = "is_msp_supported",
        defaultBoolean = false
    )
    var isMSPSupported: Boolean by booleanPreferenceManager

    /**
     * Whether the MSP server has been confirmed.
     */
    @PreferenceEntry(
        preferenceKey = "is_msp_server_confirmed",
        defaultBoolean = false
    )
    var isMspServerConfirmed: Boolean by booleanPreferenceManager

    /**
     * Title of the Terms of Use.
     */
    @PreferenceEntry(
        preferenceKey = "terms_title",
        defaultString = ""
    )
    var termsTitle: String by stringPreferenceManager

    /**
     * Description of the Terms of Use.
     */
    @PreferenceEntry(
        preferenceKey = "terms_message",
        defaultString = ""
    )
    var termsMessage: String by stringPreferenceManager

    /**
     * Title of the Privacy Policy.
     */
    @PreferenceEntry(
        preferenceKey = "privacy_title",
        defaultString = ""
    )
    var privacyTitle: String by stringPreferenceManager

    /**
     * Description of the Privacy Policy.
     */
    @PreferenceEntry(
        preferenceKey = "privacy_message",
        defaultString = ""
    )
    var privacyMessage: String by stringPreferenceManager

    /**
     * Custom text for the login button.
     */
    @PreferenceEntry(preferenceKey = "login_button_text")
    var loginButtonText: String by stringPreferenceManager

    /**
     * Name of the Re-branding Logo of the application.
     */
    @PreferenceEntry(
        preferenceKey = "rebrand_logo_name",
        defaultString = DEFAULT_REBRAND_LOGO_NAME
    )
    var rebrandLogoName: String by stringPreferenceManager

    /**
     * Language code of the current server's base language.
     */
    @PreferenceEntry(
        preferenceKey = "server_base_language",
        defaultString = "en"
    )
    var serverBaseLanguage: String by stringPreferenceManager
}
