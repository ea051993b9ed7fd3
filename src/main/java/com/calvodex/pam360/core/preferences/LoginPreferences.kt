/*
 * Stores the signed-in user's login and session state as preference entries in one file, using the
 * context, AeadCryptoManager and Gson passed to BasePreference. Each public var is a Kotlin
 * delegated property. Its delegate is a typed manager taken from BasePreference, and its
 * @PreferenceEntry annotation gives the stored key and, where one is set, the default. Reading or
 * assigning a var goes straight through that delegate. The only extra logic is a timestamp wrapper
 * that turns null into a stored 0 and back, and a helper that blanks the saved password.
 */
package com.calvodex.pam360.core.preferences

import android.content.Context
import app.crypto.AeadCryptoManager
import com.google.gson.Gson
import com.calvodex.pam360.core.model.FirstFactor
import com.calvodex.pam360.core.model.UserRole
import com.calvodex.pam360.core.preferences.annotation.PreferenceEntry

class LoginPreferences(context: Context, cryptoUtil: AeadCryptoManager, gson: Gson) :
    BasePreference(context, LOGIN_PREF_FILE_NAME, cryptoUtil, gson) {

    /**
     * Both encryption flags are overridden to true for this file; the encryption they switch on is
     * carried out in BasePreference with the AeadCryptoManager passed to the constructor.
     */
    override val shouldEncryptKey: Boolean = true
    override val shouldEncryptValue: Boolean = true

    /**
     * Each field holds the delegate for one var below, taken from the matching typed manager on
     * BasePreference; FirstFactor and UserRole values go through their own managers rather than
     * the string one.
     */
    private val firstFactorManager: FirstFactorPreferenceManager = firstFactorPreferenceManager
    private val domainNameManager = stringPreferenceManager
    private val isLoggedInManager = booleanPreferenceManager
    private val isSessionTerminatedManager = booleanPreferenceManager
    private val userFullNameManager = stringPreferenceManager
    private val userPrimaryCredentialManager = stringPreferenceManager
    private val userLoginNameManager = stringPreferenceManager
    private val userLoginPasswordManager = stringPreferenceManager
    private val userIdManager = stringPreferenceManager
    private val userMailIdManager = stringPreferenceManager
    private val userRoleManager = userRolePreferenceManager
    private val userLanguageManager = stringPreferenceManager
    private val authKeyManager = stringPreferenceManager
    private val isSwiftLoginEnableManager = booleanPreferenceManager
    private val passwordDisplayTimeoutManager = intPreferenceManager
    private val skipSamlManager = booleanPreferenceManager
    private val isPamUserManager = booleanPreferenceManager
    private val isUserAuthenticatedManager = booleanPreferenceManager
    private val hasUserTrustedSelfSignedServerManager = booleanPreferenceManager


    private val trustedServerFingerprintManager = stringPreferenceManager
    private val isRemoteSessionOnMobileEnabledManager = booleanPreferenceManager

    private val isPostNotificationRequestPopupShownManager= booleanPreferenceManager
    private val isLocalNetworkPermissionRequestShownManager= booleanPreferenceManager
    private val loginSessionIDManager= stringPreferenceManager

    private val isPrivacyPolicyAcceptedManager= booleanPreferenceManager


    @PreferenceEntry(preferenceKey = "first_factor")
    var firstFactor by firstFactorManager

    @PreferenceEntry(preferenceKey = "domain_name")
    var domainName by domainNameManager

    /**
     * isLoggedIn defaults to false while isSessionTerminated below defaults to true, so with
     * nothing stored the user reads as logged out with a terminated session.
     */
    @PreferenceEntry(preferenceKey = "is_logged_in", defaultBoolean = false)
    var isLoggedIn by isLoggedInManager

    @PreferenceEntry(preferenceKey = "is_session_terminated", defaultBoolean = true)
    var isSessionTerminated by isSessionTerminatedManager

    @PreferenceEntry(preferenceKey = "user_full_name")
    var userFullName by userFullNameManager

    @PreferenceEntry(preferenceKey = "user_primary_credential")
    var userPrimaryCredential by userPrimaryCredentialManager

    @PreferenceEntry(preferenceKey = "user_login_name")
    var userLoginName by userLoginNameManager

    @PreferenceEntry(preferenceKey = "user_login_password")
    var userLoginPassword by userLoginPasswordManager

    @PreferenceEntry(preferenceKey = "user_id")
    var userId by userIdManager

    @PreferenceEntry(preferenceKey = "user_mail_id")
    var userMailId by userMailIdManager

    @PreferenceEntry(preferenceKey = "user_role")
    var userRole by userRoleManager

    @PreferenceEntry(preferenceKey = "user_language", defaultString = "en")
    var userLanguage by userLanguageManager

    @PreferenceEntry(preferenceKey = "auth_key")
    var authKey by authKeyManager

    @PreferenceEntry(preferenceKey = "is_swift_login_enable")
    var isSwiftLoginEnable by isSwiftLoginEnableManager

    @PreferenceEntry(preferenceKey = "password_display_timeout", defaultInt = 0)
    var passwordDisplayTimeout by passwordDisplayTimeoutManager

    @PreferenceEntry(preferenceKey = "skip_saml", defaultBoolean = false)
    var skipSaml by skipSamlManager

    @PreferenceEntry(preferenceKey = "is_pam_user", defaultBoolean = false)
    var isPamUser by isPamUserManager

    @PreferenceEntry(preferenceKey = "is_user_authenticated", defaultBoolean = false)
    var isUserAuthenticated by isUserAuthenticatedManager

    @PreferenceEntry(preferenceKey = "has_user_trusted_self_signed_server", defaultBoolean = false)
    var hasUserTrustedSelfSignedServer by hasUserTrustedSelfSignedServerManager

    @PreferenceEntry(preferenceKey = "trusted_server_fingerprint", defaultString = "")
    var trustedServerFingerprint by trustedServerFingerprintManager

    @PreferenceEntry(preferenceKey = "is_remote_session_on_mobile_enabled", defaultBoolean = false)
    var isRemoteSessionOnMobileEnabled by isRemoteSessionOnMobileEnabledManager

    @PreferenceEntry(preferenceKey = "is_post_notifications_request_popup_shown", defaultBoolean = false)
    var isPostNotificationRequestPopupShown by isPostNotificationRequestPopupShownManager

    @PreferenceEntry(preferenceKey = "is_local_network_permission_request_shown", defaultBoolean = false)
    var isLocalNetworkPermissionRequestShown by isLocalNetworkPermissionRequestShownManager

    @PreferenceEntry(preferenceKey = "login_session_id", defaultString = "")
    var loginSessionID by loginSessionIDManager

    @PreferenceEntry(preferenceKey = "is_privacy_policy_accepted", defaultBoolean = false)
    var isPrivacyPolicyAccepted by isPrivacyPolicyAcceptedManager

    /**
     * Delegates to booleanPreferenceManager directly instead of through a named field; the key and
     * default still come from its annotation.
     */
    @PreferenceEntry(preferenceKey = "is_dialog_shown", defaultBoolean = false)
    var isDialogShown by booleanPreferenceManager

    /** 0 stored means no decryption has succeeded yet; it reads as null. */
    @PreferenceEntry(preferenceKey = "first_decryption_success_time_stamp", defaultLong = 0)
    private var firstDecryptionSuccessTime by longPreferenceManager

    /**
     * Example: assigning null stores 0L and reads back as null, while assigning 1700000000000
     * stores and returns that value. A real stored value of 0L also reads as null, so 0 cannot
     * serve as a genuine timestamp.
     */
    var firstDecryptionSuccessTimeStamp: Long?
        get() = firstDecryptionSuccessTime.takeIf { it != 0L }
        set(value) { firstDecryptionSuccessTime = value ?: 0L }


    /**
     * Overwrites the saved password with an empty string rather than dropping the entry, so later
     * reads return "" and not an annotation default.
     */
    fun resetUserLoginPassword() {
        userLoginPassword = ""
    }

    companion object {
        /**
         * Name passed to BasePreference for this class's preference file; every entry above is
         * kept under it.
         */
        private const val LOGIN_PREF_FILE_NAME = "login_preferences"
    }
}
