package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

@Keep
@Serializable
data class UserManagement(

    @c_2("allowExtensionAutoLogon")
    @a_2
    val allowExtensionAutoLogon : Boolean?,

    @c_2("localAuthenticationEnabled")
    @a_2
    val localAuthenticationEnabled : Boolean?,

    @c_2("displayEmailNotification")
    @a_2
    val displayEmailNotification : Boolean?,

    @c_2("adSyncLockUser")
    @a_2
    val adSyncLockUser : Boolean?,

    @c_2("setSmartSignInAsDefault")
    @a_2
    val setSmartSignInAsDefault : Boolean,

    @c_2("enforceMaxTimeLimitThroughExtension")
    @a_2
    val enforceMaxTimeLimitThroughExtension : Boolean?,

    @c_2("allowExtensionAddAccount")
    @a_2
    val allowExtensionAddAccount : Boolean?,

    @c_2("preventLocalAuthForAdLdapUsers")
    @a_2
    val preventLocalAuthForAdLdapUsers : Boolean?,

    @c_2("showForgotPasswordInLoginScreen")
    @a_2
    val showForgotPasswordInLoginScreen : Boolean?,

    @c_2("mobileOfflineAccessPasswordCaching")
    @a_2
    val mobileOfflineAccessPasswordCaching : Boolean?,

    @c_2("defaultSelectedTab")
    @a_2
    val defaultSelectedTab : String?,

    @c_2("defaultDomain")
    @a_2
    val defaultDomain : Boolean?,

    @c_2("useOrgNameInDropDown")
    @a_2
    val useOrgNameInDropDown : Boolean?,

    @c_2("allowUsersToResetTfa")
    @a_2
    val allowUsersToResetTfa : Boolean?,

    @c_2("mobileFingerprintAuthentication")
    @a_2
    val mobileFingerprintAuthentication : Boolean?,

    @c_2("showSupportLink")
    @a_2
    val showSupportLink : Boolean?,

    @c_2("allowSmartSignIn")
    @a_2
    val allowSmartSignIn : Boolean,

    @c_2("allowExtensionAutoFill")
    @a_2
    val allowExtensionAutoFill : Boolean?,

    @c_2("mobileOpenConnection")
    @a_2
    val mobileOpenConnection : Boolean?,

    @c_2("sessionTimeOut")
    @a_2
    val sessionTimeOut : Int,

    @c_2("defaultUserLanguage")
    @a_2
    val defaultUserLanguage : String,

    @c_2("displayLicenseExpiryNotification")
    @a_2
    val displayLicenseExpiryNotification : Boolean?,

    @c_2("enableDiscoveryInClientOrg")
    @a_2
    val enableDiscoveryInClientOrg : Boolean?

)
