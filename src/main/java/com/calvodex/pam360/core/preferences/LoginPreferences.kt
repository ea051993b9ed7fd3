package com.calvodex.pam360.core.preferences

import android.content.Context
import app.crypto.AeadCryptoManager
import json.JsonConverter
import com.calvodex.pam360.core.model.FirstFactor
import com.calvodex.pam360.core.model.UserRole
import com.calvodex.pam360.core.preferences.annotation.PreferenceEntry

/**
 * Login and session state kept in the "login_preferences" file. Each delegated property below
 * reads and writes the entry named by its PreferenceEntry key.
 */
class LoginPreferences(context: Context, cryptoUtil: AeadCryptoManager, gson: JsonConverter) :
    BasePreference(context, LOGIN_PREF_FILE_NAME, cryptoUtil, gson) {

    /**
     * Both keys and values are encrypted, so the file holds no readable key names or values.
     */
    override val shouldEncryptKey: Boolean = true
    override val shouldEncryptValue: Boolean = true

    /**
     * These managers must stay declared above the properties that delegate to them. Kotlin
     * initialises members in textual order, so a delegate declared later would still be unset when
     * its property is initialised.
     */
    private val firstFactorManager: FirstFactorPreferenceManager = getFirstFactorPreferenceManager()
    private val domainNameManager = getStringPreferenceManager()
    private val isLoggedInManager = getBooleanPreferenceManager()
    private val isSessionTerminatedManager = getBooleanPreferenceManager()
    private val userFullNameManager = getStringPreferenceManager()
    private val userPrimaryCredentialManager = getStringPreferenceManager()
    private val userLoginNameManager = getStringPreferenceManager()
    private val userLoginPasswordManager = getStringPreferenceManager()
    private val userIdManager = getStringPreferenceManager()
    private val userMailIdManager = getStringPreferenceManager()
    private val userRoleManager = getUserRolePreferenceManager()
    private val userLanguageManager = getStringPreferenceManager()
    private val authKeyManager = getStringPreferenceManager()
    private val isSwiftLoginEnableManager = getBooleanPreferenceManager()
    private val passwordDisplayTimeoutManager = getIntPreferenceManager()
    private val skipSamlManager = getBooleanPreferenceManager()
    private val isPamUserManager = getBooleanPreferenceManager()
    private val isUserAuthenticatedManager = getBooleanPreferenceManager()
    private val hasUserTrustedSelfSignedServerManager = getBooleanPreferenceManager()


    private val trustedServerFingerprintManager = getStringPreferenceManager()
    private val isRemoteSessionOnMobileEnabledManager = getBooleanPreferenceManager()

    private val isPostNotificationRequestPopupShownManager= getBooleanPreferenceManager()
    private val isLocalNetworkPermissionRequestShownManager= getBooleanPreferenceManager()
    private val loginSessionIDManager= getStringPreferenceManager()

    private val isPrivacyPolicyAcceptedManager= getBooleanPreferenceManager()


    /**
     * Renaming a preferenceKey leaves data stored under the old key unread after an update.
     */
    @PreferenceEntry(preferenceKey = "first_factor")
    var firstFactor by firstFactorManager

    @PreferenceEntry(preferenceKey = "domain_name")
    var domainName by domainNameManager

    @PreferenceEntry(preferenceKey = "is_logged_in", defaultBoolean = false)
    var isLoggedIn by isLoggedInManager

    /**
     * Defaults to true, so a missing entry reads as a terminated session rather than an active
     * one.
     */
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

    /**
     * Reads as "en" until a language is stored.
     */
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

    /**
     * An empty default means nothing has been recorded yet.
     */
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
     * Overwrites the stored password with an empty string while the other login fields keep their
     * values.
     */
    fun resetUserLoginPassword() {
        userLoginPassword = ""
    }

    companion object {
        /**
         * File name of the backing store. Changing it leaves existing saved values unread.
         */
        private const val LOGIN_PREF_FILE_NAME = "login_preferences"
    }
}
