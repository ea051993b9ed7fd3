/*
 * Holds one set of user-management settings as an immutable value, read from and written to JSON
 * by either Gson or kotlinx.serialization. Most settings are nullable flags, so an absent or null
 * setting stays distinct from false. Four properties are non-null: the two smart sign-in flags,
 * the integer session timeout and the default user language. The class has no logic of its own,
 * and other code reads it only through its properties.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Keep stops shrinking from removing or renaming the class and its fields, which Gson's reflection
 * needs. Every property carries Expose, so Gson maps all of them even when it is set to skip
 * unexposed fields, and each SerializedName key matches its property name. No property has a
 * default, so kotlinx.serialization requires every key to be present, the nullable ones included.
 */
@Keep
@Serializable
data class UserManagement(
    @Expose
    @SerializedName("allowExtensionAutoLogon")
    val allowExtensionAutoLogon: Boolean?,
    @Expose
    @SerializedName("localAuthenticationEnabled")
    val localAuthenticationEnabled: Boolean?,
    @Expose
    @SerializedName("displayEmailNotification")
    val displayEmailNotification: Boolean?,
    @Expose
    @SerializedName("adSyncLockUser")
    val adSyncLockUser: Boolean?,
    @Expose
    @SerializedName("setSmartSignInAsDefault")
    val setSmartSignInAsDefault: Boolean,
    @Expose
    @SerializedName("enforceMaxTimeLimitThroughExtension")
    val enforceMaxTimeLimitThroughExtension: Boolean?,
    @Expose
    @SerializedName("allowExtensionAddAccount")
    val allowExtensionAddAccount: Boolean?,
    @Expose
    @SerializedName("preventLocalAuthForAdLdapUsers")
    val preventLocalAuthForAdLdapUsers: Boolean?,
    @Expose
    @SerializedName("showForgotPasswordInLoginScreen")
    val showForgotPasswordInLoginScreen: Boolean?,
    @Expose
    @SerializedName("mobileOfflineAccessPasswordCaching")
    val mobileOfflineAccessPasswordCaching: Boolean?,
    @Expose
    @SerializedName("defaultSelectedTab")
    val defaultSelectedTab: String?,
    @Expose
    @SerializedName("defaultDomain")
    val defaultDomain: Boolean?,
    @Expose
    @SerializedName("useOrgNameInDropDown")
    val useOrgNameInDropDown: Boolean?,
    @Expose
    @SerializedName("allowUsersToResetTfa")
    val allowUsersToResetTfa: Boolean?,
    @Expose
    @SerializedName("mobileFingerprintAuthentication")
    val mobileFingerprintAuthentication: Boolean?,
    @Expose
    @SerializedName("showSupportLink")
    val showSupportLink: Boolean?,
    @Expose
    @SerializedName("allowSmartSignIn")
    val allowSmartSignIn: Boolean,
    @Expose
    @SerializedName("allowExtensionAutoFill")
    val allowExtensionAutoFill: Boolean?,
    @Expose
    @SerializedName("mobileOpenConnection")
    val mobileOpenConnection: Boolean?,
    @Expose
    @SerializedName("sessionTimeOut")
    val sessionTimeOut: Int,
    @Expose
    @SerializedName("defaultUserLanguage")
    val defaultUserLanguage: String,
    @Expose
    @SerializedName("displayLicenseExpiryNotification")
    val displayLicenseExpiryNotification: Boolean?,
    @Expose
    @SerializedName("enableDiscoveryInClientOrg")
    val enableDiscoveryInClientOrg: Boolean?,
)
