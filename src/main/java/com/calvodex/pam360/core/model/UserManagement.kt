package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import app.model.UserManagementSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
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

) {
    /** Called by UserManagementSerializer: bit n of [seen0] is set when element n was read; every element is required. */
    internal constructor(seen0: Int, allowExtensionAutoLogon: Boolean?, localAuthenticationEnabled: Boolean?, displayEmailNotification: Boolean?, adSyncLockUser: Boolean?, setSmartSignInAsDefault: Boolean, enforceMaxTimeLimitThroughExtension: Boolean?, allowExtensionAddAccount: Boolean?, preventLocalAuthForAdLdapUsers: Boolean?, showForgotPasswordInLoginScreen: Boolean?, mobileOfflineAccessPasswordCaching: Boolean?, defaultSelectedTab: String?, defaultDomain: Boolean?, useOrgNameInDropDown: Boolean?, allowUsersToResetTfa: Boolean?, mobileFingerprintAuthentication: Boolean?, showSupportLink: Boolean?, allowSmartSignIn: Boolean, allowExtensionAutoFill: Boolean?, mobileOpenConnection: Boolean?, sessionTimeOut: Int, defaultUserLanguage: String?, displayLicenseExpiryNotification: Boolean?, enableDiscoveryInClientOrg: Boolean?, serializationConstructorMarker: Nothing?) : this(allowExtensionAutoLogon.also { if (0x7fffff != (seen0 and 0x7fffff)) throwMissingFieldException(seen0, 0x7fffff, UserManagementSerializer.descriptor) }, localAuthenticationEnabled, displayEmailNotification, adSyncLockUser, setSmartSignInAsDefault, enforceMaxTimeLimitThroughExtension, allowExtensionAddAccount, preventLocalAuthForAdLdapUsers, showForgotPasswordInLoginScreen, mobileOfflineAccessPasswordCaching, defaultSelectedTab, defaultDomain, useOrgNameInDropDown, allowUsersToResetTfa, mobileFingerprintAuthentication, showSupportLink, allowSmartSignIn, allowExtensionAutoFill, mobileOpenConnection, sessionTimeOut, defaultUserLanguage!!, displayLicenseExpiryNotification, enableDiscoveryInClientOrg)

    companion object {
        fun serializer(): KSerializer<UserManagement> = UserManagementSerializer

        @JvmStatic
        internal fun `write$Self$model_pmpCnRelease`(self: UserManagement, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeNullableSerializableElement(serialDesc, 0, Boolean.serializer(), self.allowExtensionAutoLogon)
            output.encodeNullableSerializableElement(serialDesc, 1, Boolean.serializer(), self.localAuthenticationEnabled)
            output.encodeNullableSerializableElement(serialDesc, 2, Boolean.serializer(), self.displayEmailNotification)
            output.encodeNullableSerializableElement(serialDesc, 3, Boolean.serializer(), self.adSyncLockUser)
            output.encodeBooleanElement(serialDesc, 4, self.setSmartSignInAsDefault)
            output.encodeNullableSerializableElement(serialDesc, 5, Boolean.serializer(), self.enforceMaxTimeLimitThroughExtension)
            output.encodeNullableSerializableElement(serialDesc, 6, Boolean.serializer(), self.allowExtensionAddAccount)
            output.encodeNullableSerializableElement(serialDesc, 7, Boolean.serializer(), self.preventLocalAuthForAdLdapUsers)
            output.encodeNullableSerializableElement(serialDesc, 8, Boolean.serializer(), self.showForgotPasswordInLoginScreen)
            output.encodeNullableSerializableElement(serialDesc, 9, Boolean.serializer(), self.mobileOfflineAccessPasswordCaching)
            output.encodeNullableSerializableElement(serialDesc, 10, String.serializer(), self.defaultSelectedTab)
            output.encodeNullableSerializableElement(serialDesc, 11, Boolean.serializer(), self.defaultDomain)
            output.encodeNullableSerializableElement(serialDesc, 12, Boolean.serializer(), self.useOrgNameInDropDown)
            output.encodeNullableSerializableElement(serialDesc, 13, Boolean.serializer(), self.allowUsersToResetTfa)
            output.encodeNullableSerializableElement(serialDesc, 14, Boolean.serializer(), self.mobileFingerprintAuthentication)
            output.encodeNullableSerializableElement(serialDesc, 15, Boolean.serializer(), self.showSupportLink)
            output.encodeBooleanElement(serialDesc, 16, self.allowSmartSignIn)
            output.encodeNullableSerializableElement(serialDesc, 17, Boolean.serializer(), self.allowExtensionAutoFill)
            output.encodeNullableSerializableElement(serialDesc, 18, Boolean.serializer(), self.mobileOpenConnection)
            output.encodeIntElement(serialDesc, 19, self.sessionTimeOut)
            output.encodeStringElement(serialDesc, 20, self.defaultUserLanguage)
            output.encodeNullableSerializableElement(serialDesc, 21, Boolean.serializer(), self.displayLicenseExpiryNotification)
            output.encodeNullableSerializableElement(serialDesc, 22, Boolean.serializer(), self.enableDiscoveryInClientOrg)
        }
    }
}
