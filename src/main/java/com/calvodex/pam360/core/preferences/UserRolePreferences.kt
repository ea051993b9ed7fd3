/*
 * Stores role permission flags for SSH keys, certificates, CSRs, access control, resource groups
 * and auto logon as booleans in a preference file whose keys and values are both encrypted. Each
 * flag is annotated with its stored key and a false default and delegated to
 * booleanPreferenceManager. Only the access control flag is observable: once
 * registerUserRolePreferenceChangeListener has been called, changes to its encrypted key are
 * decrypted, matched and pushed into observableAccessControl.
 */
package com.calvodex.pam360.core.preferences

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.calvodex.pam360.core.preferences.annotation.PreferenceEntry

import app.crypto.AeadCryptoManager

import com.google.gson.Gson

class UserRolePreferences(
    context: Context,
    cryptoUtil: AeadCryptoManager,
    gson: Gson
) : BasePreference(context, USER_ROLE_PREF_FILE_NAME, cryptoUtil, gson) {

    companion object {
        private const val USER_ROLE_PREF_FILE_NAME = "user_role_preferences"

        //Explicit variable usage for LiveData comparison
        private const val IS_ACCESS_CONTROL_ENABLED = "is_access_control_enabled"
    }

    //region - Observable State
    //Observable data exposed as LiveData
    val observableAccessControl: LiveData<Boolean> = MutableLiveData<Boolean>()
    //endregion

    //region Config
    override val shouldEncryptKey: Boolean = true

    /**
     * With both flags true, stored keys are ciphertext, so the listener has to decrypt a key
     * before it can compare it with a plain name such as IS_ACCESS_CONTROL_ENABLED.
     */
    override val shouldEncryptValue: Boolean = true


    //Ssh
    @PreferenceEntry(preferenceKey = "is_ssh_keys_management_enabled", defaultBoolean = false)
    var isSshKeysManagementEnabled: Boolean by booleanPreferenceManager


    @PreferenceEntry(preferenceKey = "can_view_ssh_keys", defaultBoolean = false)
    var canViewSshKeys: Boolean by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "can_create_ssh_key", defaultBoolean = false)
    var canCreateSSSHKey: Boolean by booleanPreferenceManager

    //Certificate
    @PreferenceEntry(preferenceKey = "is_certificate_management_enabled", defaultBoolean = false)
    var isCertificateManagementEnabled: Boolean by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "can_view_certificates", defaultBoolean = false)
    var canViewCertificates: Boolean by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "can_create_certificates", defaultBoolean = false)
    var canCreateCertificates: Boolean by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "can_view_csr", defaultBoolean = false)
    var canViewCsr: Boolean by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "can_create_csr", defaultBoolean = false)
    var canCreateCsr: Boolean by booleanPreferenceManager

    /**
     * This preferenceKey must stay equal to IS_ACCESS_CONTROL_ENABLED, or the listener never
     * matches and observableAccessControl is never updated.
     */
    @PreferenceEntry(preferenceKey = "is_access_control_enabled", defaultBoolean = false)
    var isAccessControlEnabled: Boolean by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "is_resource_group_enabled", defaultBoolean = false)
    var isResourceGroupEnabled: Boolean by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "is_auto_logon_enabled", defaultBoolean = false)
    var isAutoLogonEnabled: Boolean by booleanPreferenceManager


    //endregion

    // Publishes the access control flag whenever its (encrypted) key changes, skipping the crypto keyset entries
    private val sharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
            if (this@UserRolePreferences.prefs.value.contains(key) &&
                key != "__zoho_vault_security_crypto_encrypted_prefs_key_keyset__" &&
                key != "__zoho_vault_security_crypto_encrypted_prefs_value_keyset__"
            ) {
                // Keys no longer present in the store, such as removed entries, fail the contains
                // check above, so removals publish nothing.
                when (decryptKey(key!!)) {
                    // Only this flag is published, and any other flag changes without notifying
                    // observers.
                    IS_ACCESS_CONTROL_ENABLED -> {
                        (observableAccessControl as MutableLiveData<Boolean>).value = isAccessControlEnabled

                    }
                }
            }
        }

    /**
     * Nothing seeds observableAccessControl, so it holds no value until this has been called and
     * the access control key has been written afterwards.
     */
    fun registerUserRolePreferenceChangeListener() {
        // SharedPreferences keeps listeners only weakly, so holding the listener in a field keeps
        // it registered for as long as this object lives.
        prefs.value.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
    }

}
