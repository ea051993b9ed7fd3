/*
 * Keeps the login session and user profile as delegated properties. Each property is bound,
 * through the key in its @PreferenceEntry, to a typed delegate from BasePreference. All of them
 * live in the file named by LOGIN_PREF_FILE_NAME. Assigning a property writes it through its
 * delegate, and reading it goes back through the same delegate.
 */
package com.calvodex.pam360.preferences

import android.content.Context
import com.google.gson.Gson
import com.calvodex.pam360.data.model.FirstFactor
import com.calvodex.pam360.data.model.UserRole
import crypto.CryptoUtil

class LoginPreferences(
    context: Context,
    cryptoUtil: CryptoUtil,
    gson: Gson
) : BasePreference(context, LOGIN_PREF_FILE_NAME, cryptoUtil, gson) {

    /**
     * Both options are fixed to true here for every entry in this class, as overrides of the base
     * class's settings rather than per-property choices; the base also receives cryptoUtil.
     */
    override val shouldEncryptKey: Boolean = true
    override val shouldEncryptValue: Boolean = true

    @PreferenceEntry(
        preferenceKey = "first_factor"
    )
    /**
     * Like userRole, this model-typed property uses its own delegate from the base class instead
     * of the String, Boolean or Int ones.
     */
    var firstFactor: FirstFactor by getFirstFactorPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "domain_name"
    )
    var domainName: String by getStringPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "is_logged_in",
        defaultBoolean = false
    )
    /**
     * Entries that set defaultBoolean or defaultInt state their fallback explicitly, while
     * isSwiftLoginEnable and the String entries leave the annotation's own default in effect.
     */
    var isLoggedIn: Boolean by getBooleanPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "user_full_name"
    )
    var userFullName: String by getStringPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "user_primary_credential"
    )
    var userPrimaryCredential: String by getStringPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "user_login_name"
    )
    var userLoginName: String by getStringPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "user_login_password"
    )
    var userLoginPassword: String by getStringPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "user_id"
    )
    var userId: String by getStringPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "user_mail_id"
    )
    var userMailId: String by getStringPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "user_role"
    )
    var userRole: UserRole by getUserRolePreferenceManager()

    @PreferenceEntry(
        preferenceKey = "user_language"
    )
    var userLanguage: String by getStringPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "auth_key"
    )
    var authKey: String by getStringPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "is_swift_login_enable"
    )
    var isSwiftLoginEnable: Boolean by getBooleanPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "password_display_timeout",
        defaultInt = 0
    )
    var passwordDisplayTimeout: Int by getIntPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "skip_saml",
        defaultBoolean = false
    )
    var skipSaml: Boolean by getBooleanPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "is_pam_user",
        defaultBoolean = false
    )
    var isPamUser: Boolean by getBooleanPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "is_user_authenticated",
        defaultBoolean = false
    )
    var isUserAuthenticated: Boolean by getBooleanPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "has_user_trusted_self_signed_server",
        defaultBoolean = false
    )
    var hasUserTrustedSelfSignedServer: Boolean by getBooleanPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "is_remote_session_on_mobile_enabled",
        defaultBoolean = false
    )
    var isRemoteSessionOnMobileEnabled: Boolean by getBooleanPreferenceManager()

    @PreferenceEntry(
        preferenceKey = "is_post_notifications_request_popup_shown",
        defaultBoolean = false
    )
    var isPostNotificationRequestPopupShown: Boolean by getBooleanPreferenceManager()

    fun resetUserLoginPassword() {
        // Overwrites only the stored password through its delegate, leaving login name, auth key
        // and the login flags as they are.
        userLoginPassword = ""
    }

    companion object {
        /**
         * This name is handed to BasePreference, so changing it points every entry here at a
         * different file.
         */
        private const val LOGIN_PREF_FILE_NAME = "login_preferences"
    }
}
