package com.calvodex.pam360.preferences

import android.content.Context
import com.calvodex.pam360.core.database.AppDatabase
import crypto.CryptoUtil
import h6.k_2

/**
 *  This class can be used to store general Organization specific details.
 *
 *  @param cryptoUtil Utility for encryption and decryption.
 *  @param context Context provider.
 *  @param gson Object for Json operations.
 *  @param appDatabase Database where the base data is stored.
 */
class OrganizationPreferences(
    context: Context,
    cryptoUtil: CryptoUtil,
    gson: k_2,
    appDatabase: AppDatabase
) : BasePreference(
    context = context,
    preferenceFileName = ORGANIZATION_PREF_FILE_NAME,
    cryptoUtil = cryptoUtil,
    gson = gson,
    appDatabase = appDatabase
) {

    /**
     * If the values are encrypted before storing in the shared preference.
     */
    override val shouldEncryptValue: Boolean = false

    /**
     * If the keys are encrypted before storing.
     */
    override val shouldEncryptKey: Boolean = false

    /**
     * Keeps the current user selected organization name.
     */
    @PreferenceEntry(
        preferenceKey = "organization_name",
        defaultString = DEFAULT_ORGANIZATION_NAME
    )
    /**
     * Selected and logged-in organization values use separate keys but share the same defaults, so
     * both pairs read as the default organization until written.
     */
    var orgName by getStringPreferenceManager()

    /**
     * Keeps the current user selected organization URL name.
     */
    @PreferenceEntry(
        preferenceKey = "organization_url_name",
        defaultString = DEFAULT_ORGANIZATION_URL_NAME
    )
    var orgUrlName by getStringPreferenceManager()

    /**
     * Keeps the current user selected organization ID.
     */
    @PreferenceEntry(
        preferenceKey = "organization_id",
        defaultString = DEFAULT_ORGANIZATION_ID
    )
    var orgId by getStringPreferenceManager()

    /**
     * To check if cache value of application data is enabled is enables
     */
    @PreferenceEntry(
        preferenceKey = "is_offline_cache_enabled",
        defaultBoolean = true
    )
    /**
     * Uses its own delegate rather than the plain boolean one, and defaults to enabled.
     */
    var isOfflineCacheEnabled by getOfflineCachePreferenceManager()

    /**
     * Keeps the current user logged in organization URL name.
     */
    @PreferenceEntry(
        preferenceKey = "logged_in_org_url_name",
        defaultString = DEFAULT_ORGANIZATION_URL_NAME
    )
    var loggedInOrgUrlName by getStringPreferenceManager()

    /**
     * Keeps the current user logged in organization ID.
     */
    @PreferenceEntry(
        preferenceKey = "logged_in_org_id",
        defaultString = DEFAULT_ORGANIZATION_ID
    )
    var loggedInOrgId by getStringPreferenceManager()

    /**
     * Keeps the current user logged in organization name.
     */
    @PreferenceEntry(
        preferenceKey = "logged_in_org_name",
        defaultString = DEFAULT_ORGANIZATION_NAME
    )
    var loggedInOrgName by getStringPreferenceManager()

    /**
     * keep track of build type to identify it is MSP build or single ORG build, to support some features
     */
    @PreferenceEntry(
        preferenceKey = "is_msp_build",
        defaultBoolean = true
    )
    /**
     * Defaults to true, so an install that never stored this flag is treated as an MSP build.
     */
    var isMspBuild by getBooleanPreferenceManager()

    companion object {
        // Changing this name points the class at a different preference file, leaving values
        // stored under the old name unread.
        private const val ORGANIZATION_PREF_FILE_NAME = "organization_preferences"
        // These defaults are public and shared by the selected and logged-in entries above.
        const val DEFAULT_ORGANIZATION_URL_NAME = "msp"
        const val DEFAULT_ORGANIZATION_ID = "1"
        const val DEFAULT_ORGANIZATION_NAME = "MSPOrg"
    }
}
