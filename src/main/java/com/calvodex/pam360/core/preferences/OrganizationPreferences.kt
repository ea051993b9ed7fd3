/*
 * Keeps organization details in their own preference file: the organization the app points at, the
 * one the user is logged into, an offline-cache switch and a build flag. Each property is a
 * delegated var, and its stored key and default come from its PreferenceEntry annotation, so every
 * read or assignment goes through the shared managers of BasePreference.
 */
package com.calvodex.pam360.core.preferences

import android.content.Context
import app.crypto.AeadCryptoManager
import com.google.gson.Gson
import com.calvodex.pam360.core.preferences.annotation.PreferenceEntry

class OrganizationPreferences(
    context: Context,
    cryptoUtil: AeadCryptoManager,
    gson: Gson
) : BasePreference(
    appContext = context,
    preferenceFileName = ORGANIZATION_PREF_FILE_NAME,
    cryptoUtil = cryptoUtil,
    gson = gson
) {

    companion object {
        private const val ORGANIZATION_PREF_FILE_NAME = "organization_preferences"

        /**
         * These are public compile-time constants because annotation arguments must be constants.
         * The org fields and the logged-in fields share them as defaults.
         */
        const val DEFAULT_ORGANIZATION_URL_NAME = "msp"
        const val DEFAULT_ORGANIZATION_ID = "1"
        const val DEFAULT_ORGANIZATION_NAME = "MSPOrg"
    }

    /**
     * Both flags are false here, while the passphrase and personal stores set both to true.
     */
    override val shouldEncryptKey = false
    override val shouldEncryptValue = false


    @PreferenceEntry(
        preferenceKey = "organization_name",
        defaultString = DEFAULT_ORGANIZATION_NAME,
    )
    var orgName by stringPreferenceManager

    @PreferenceEntry(
        preferenceKey = "organization_url_name",
        defaultString = DEFAULT_ORGANIZATION_URL_NAME,
    )
    var orgUrlName by stringPreferenceManager

    @PreferenceEntry(
        preferenceKey = "organization_id",
        defaultString = DEFAULT_ORGANIZATION_ID,
    )
    var orgId by stringPreferenceManager

    @PreferenceEntry(
        preferenceKey = "is_offline_cache_enabled",
        defaultBoolean = true
    )
    var isOfflineCacheEnabled by booleanPreferenceManager


    /**
     * The logged-in fields mirror the org fields and use the same defaults, but they sit under
     * separate keys so each set can be changed on its own.
     */
    @PreferenceEntry(
        preferenceKey = "logged_in_org_url_name",
        defaultString = DEFAULT_ORGANIZATION_URL_NAME,
    )
    var loggedInOrgUrlName by stringPreferenceManager

    @PreferenceEntry(
        preferenceKey = "logged_in_org_id",
        defaultString = DEFAULT_ORGANIZATION_ID,
    )
    var loggedInOrgId by stringPreferenceManager

    @PreferenceEntry(
        preferenceKey = "logged_in_org_name",
        defaultString = DEFAULT_ORGANIZATION_NAME,
    )
    var loggedInOrgName by stringPreferenceManager

    @PreferenceEntry(
        preferenceKey = "is_msp_build",
        defaultBoolean = true
    )
    var isMspBuild by booleanPreferenceManager

}
