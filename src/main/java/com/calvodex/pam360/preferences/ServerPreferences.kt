/*
 * Holds server connection details, feature flags, legal texts and branding settings in the
 * preference file named by SERVER_PREF_FILE_NAME. Each property pairs a PreferenceEntry key and
 * default with a delegate from BasePreference. Reading or writing a property goes through that
 * delegate.
 */
package com.calvodex.pam360.preferences

import android.content.Context
import crypto.CryptoUtil
import json.JsonConverter

class ServerPreferences internal constructor(
    context: Context,
    cryptoUtil: CryptoUtil,
    gson: JsonConverter
) : BasePreference(context, SERVER_PREF_FILE_NAME,cryptoUtil, gson) {

    /**
     * Both overrides return false, turning off value and key encryption for every entry in this
     * file.
     */
    override val shouldEncryptValue: Boolean
        get() = false

    override val shouldEncryptKey: Boolean
        get() = false

    @PreferenceEntry(
        preferenceKey = "is_server_set",
        defaultBoolean = false
    )
    var isServerSet: Boolean by getBooleanPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "server_url",
        defaultString = "https://demo.example"
    )
    var serverUrl: String by getStringPreferenceManager()

    /**
     * Reads as true until a false value has been written.
     */
    @PreferenceEntry(
        preferenceKey = "is_msp_supported",
        defaultBoolean = true
    )
    var isMSPSupported: Boolean by getBooleanPreferenceManager()

    /**
     * The terms and privacy entries default to an empty string, so an unset entry reads as ""
     * rather than null.
     */
    @PreferenceEntry(
        preferenceKey = "terms_title",
        defaultString = ""
    )
    var termsTitle: String by getStringPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "terms_message",
        defaultString = ""
    )
    var termsMessage: String by getStringPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "privacy_title",
        defaultString = ""
    )
    var privacyTitle: String by getStringPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "privacy_message",
        defaultString = ""
    )
    var privacyMessage: String by getStringPreferenceManager()

    /**
     * No defaultString is given, so an unset entry falls back to whatever PreferenceEntry declares
     * as its own default.
     */
    @PreferenceEntry(
        preferenceKey = "login_button_text"
    )
    var loginButtonText: String by getStringPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "server_build_number"
    )
    var buildNumber: String by getStringPreferenceManager()

    /**
     * The default comes from the companion constant, so other code can compare against the same
     * value.
     */
    @PreferenceEntry(preferenceKey = "rebrand_logo_name", defaultString = DEFAULT_REBRAND_LOGO_NAME)
    var rebrandLogoName: String by getStringPreferenceManager()

    companion object {

        // Public, so callers can tell whether rebrandLogoName still holds the stock logo name.
        const val DEFAULT_REBRAND_LOGO_NAME = "app_logo.png"

        // Passed to BasePreference as the name of the backing preference file.
        private const val SERVER_PREF_FILE_NAME = "server_preferences"
    }
}
