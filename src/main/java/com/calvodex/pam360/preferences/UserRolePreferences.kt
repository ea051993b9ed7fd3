/*
 * Stores per-user permission flags in the separate "user_role_preferences" file, with keys and
 * values encrypted. Each flag is a Boolean delegated to the boolean manager, and its annotation
 * gives the key and default. Every flag defaults to false, so a permission reads as off until true
 * is written. This store has no change listener, so callers must read a property again to see a
 * new value.
 */
package com.calvodex.pam360.preferences

import android.content.Context
import h6.k_2
import p6.CryptoUtil

class UserRolePreferences(context: Context, cryptoUtil: CryptoUtil, gson: k_2) :
    BasePreference(context, USER_ROLE_PREF_FILE_NAME, cryptoUtil, gson) {

    companion object {
        private const val USER_ROLE_PREF_FILE_NAME = "user_role_preferences"
    }

    override val shouldEncryptKey: Boolean = true
    override val shouldEncryptValue: Boolean = true

    /**
     * The preferenceKey string, not the property name, is what gets stored, so changing a key
     * string leaves earlier values unread.
     */
    @PreferenceEntry(preferenceKey = "is_access_control_enabled", defaultBoolean = false)
    var isAccessControlEnabled: Boolean by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "is_resource_group_enabled", defaultBoolean = false)
    var isResourceGroupEnabled: Boolean by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "is_auto_logon_enabled", defaultBoolean = false)
    var isAutoLogonEnabled: Boolean by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "can_view_ssh_keys", defaultBoolean = false)
    var canViewSshKeys: Boolean by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "is_ssh_keys_management_enabled", defaultBoolean = false)
    var isSshKeysManagementEnabled: Boolean by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "is_certificate_management_enabled", defaultBoolean = false)
    var isCertificateManagementEnabled: Boolean by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "can_perform_csr_operations", defaultBoolean = false)
    var canPerformCsrOperations: Boolean by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "can_perform_certificates_operations", defaultBoolean = false)
    var canPerformCertificateOperations: Boolean by booleanPreferenceManager

}
