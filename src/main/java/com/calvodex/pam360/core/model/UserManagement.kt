/*
 * Holds a set of user-management settings that can be read and written both by Gson and by
 * kotlinx.serialization. For Gson, each property has an @SerializedName key equal to its own name.
 * For kotlinx.serialization, decoding enters through the internal constructor, which checks that
 * all 23 elements were seen before forwarding to the primary constructor. Encoding runs through
 * write$Self, which writes every property by a fixed element index from 0 to 22 in declaration
 * order. Only setSmartSignInAsDefault, allowSmartSignIn, sessionTimeOut and defaultUserLanguage
 * are non-nullable.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import app.model.UserManagementSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The opt-in is needed because the internal constructor calls throwMissingFieldException. Its mask
 * 0x7fffff has the low 23 bits set, one per property. The check sits in an also on the first
 * argument, so it runs before any property is assigned. defaultUserLanguage arrives as String? and
 * is forced with !!, so a decoded null throws even when the mask check passed. Adding, removing or
 * reordering a property means changing that mask, the constructor arguments and the write$Self
 * indices together.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@Keep
@Serializable
data class UserManagement(

    @SerializedName("allowExtensionAutoLogon")
    @Expose
    val allowExtensionAutoLogon : Boolean?,

    @SerializedName("localAuthenticationEnabled")
    @Expose
    val localAuthenticationEnabled : Boolean?,

    @SerializedName("displayEmailNotification")
    @Expose
    val displayEmailNotification : Boolean?,

    @SerializedName("adSyncLockUser")
    @Expose
    val adSyncLockUser : Boolean?,

    @SerializedName("setSmartSignInAsDefault")
    @Expose
    val setSmartSignInAsDefault : Boolean,

    @SerializedName("enforceMaxTimeLimitThroughExtension")
    @Expose
    val enforceMaxTimeLimitThroughExtension : Boolean?,

    @SerializedName("allowExtensionAddAccount")
    @Expose
    val allowExtensionAddAccount : Boolean?,

    @SerializedName("preventLocalAuthForAdLdapUsers")
    @Expose
    val preventLocalAuthForAdLdapUsers : Boolean?,

    @SerializedName("showForgotPasswordInLoginScreen")
    @Expose
    val showForgotPasswordInLoginScreen : Boolean?,

    @SerializedName("mobileOfflineAccessPasswordCaching")
    @Expose
    val mobileOfflineAccessPasswordCaching : Boolean?,

    @SerializedName("defaultSelectedTab")
    @Expose
    val defaultSelectedTab : String?,

    @SerializedName("defaultDomain")
    @Expose
    val defaultDomain : Boolean?,

    @SerializedName("useOrgNameInDropDown")
    @Expose
    val useOrgNameInDropDown : Boolean?,

    @SerializedName("allowUsersToResetTfa")
    @Expose
    val allowUsersToResetTfa : Boolean?,

    @SerializedName("mobileFingerprintAuthentication")
    @Expose
    val mobileFingerprintAuthentication : Boolean?,

    @SerializedName("showSupportLink")
    @Expose
    val showSupportLink : Boolean?,

    @SerializedName("allowSmartSignIn")
    @Expose
    val allowSmartSignIn : Boolean,

    @SerializedName("allowExtensionAutoFill")
    @Expose
    val allowExtensionAutoFill : Boolean?,

    @SerializedName("mobileOpenConnection")
    @Expose
    val mobileOpenConnection : Boolean?,

    @SerializedName("sessionTimeOut")
    @Expose
    val sessionTimeOut : Int,

    @SerializedName("defaultUserLanguage")
    @Expose
    val defaultUserLanguage : String,

    @SerializedName("displayLicenseExpiryNotification")
    @Expose
    val displayLicenseExpiryNotification : Boolean?,

    @SerializedName("enableDiscoveryInClientOrg")
    @Expose
    val enableDiscoveryInClientOrg : Boolean?

) {
    /** Called by UserManagementSerializer: bit n of [seen0] is set when element n was read; every element is required. */
    internal constructor(seen0: Int, allowExtensionAutoLogon: Boolean?, localAuthenticationEnabled: Boolean?, displayEmailNotification: Boolean?, adSyncLockUser: Boolean?, setSmartSignInAsDefault: Boolean, enforceMaxTimeLimitThroughExtension: Boolean?, allowExtensionAddAccount: Boolean?, preventLocalAuthForAdLdapUsers: Boolean?, showForgotPasswordInLoginScreen: Boolean?, mobileOfflineAccessPasswordCaching: Boolean?, defaultSelectedTab: String?, defaultDomain: Boolean?, useOrgNameInDropDown: Boolean?, allowUsersToResetTfa: Boolean?, mobileFingerprintAuthentication: Boolean?, showSupportLink: Boolean?, allowSmartSignIn: Boolean, allowExtensionAutoFill: Boolean?, mobileOpenConnection: Boolean?, sessionTimeOut: Int, defaultUserLanguage: String?, displayLicenseExpiryNotification: Boolean?, enableDiscoveryInClientOrg: Boolean?, serializationConstructorMarker: Nothing?) : this(allowExtensionAutoLogon.also { if (0x7fffff != (seen0 and 0x7fffff)) throwMissingFieldException(seen0, 0x7fffff, UserManagementSerializer.descriptor) }, localAuthenticationEnabled, displayEmailNotification, adSyncLockUser, setSmartSignInAsDefault, enforceMaxTimeLimitThroughExtension, allowExtensionAddAccount, preventLocalAuthForAdLdapUsers, showForgotPasswordInLoginScreen, mobileOfflineAccessPasswordCaching, defaultSelectedTab, defaultDomain, useOrgNameInDropDown, allowUsersToResetTfa, mobileFingerprintAuthentication, showSupportLink, allowSmartSignIn, allowExtensionAutoFill, mobileOpenConnection, sessionTimeOut, defaultUserLanguage!!, displayLicenseExpiryNotification, enableDiscoveryInClientOrg)

    // Gives UserManagementSerializer and callers a single place to look up the serializer and the
    // element writer.
    companion object {
        // Returns the UserManagementSerializer object itself, so every call yields the same
        // instance, whose descriptor the constructor also reports in missing-field errors.
        fun serializer(): KSerializer<UserManagement> = UserManagementSerializer

        // @JvmStatic puts this writer on UserManagement as a static method, so the serializer can
        // call it without the companion instance. It writes all 23 properties unconditionally,
        // including nulls, and none are skipped when they hold some default value. This matches
        // the decoding side, where every element must be present. Each index must equal that
        // element's position in serialDesc, or the format will write the value under the wrong
        // name.
        @JvmStatic
        internal fun `write$Self$model_pmpCnRelease`(self: UserManagement, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Nullable properties go through encodeNullableSerializableElement with the Boolean
            // serializer, which lets the format record an explicit null rather than omit the
            // element.
            output.encodeNullableSerializableElement(serialDesc, 0, Boolean.serializer(), self.allowExtensionAutoLogon)
            output.encodeNullableSerializableElement(serialDesc, 1, Boolean.serializer(), self.localAuthenticationEnabled)
            output.encodeNullableSerializableElement(serialDesc, 2, Boolean.serializer(), self.displayEmailNotification)
            output.encodeNullableSerializableElement(serialDesc, 3, Boolean.serializer(), self.adSyncLockUser)
            // setSmartSignInAsDefault is a plain Boolean, so it is written with the primitive
            // encodeBooleanElement and can never be null here.
            output.encodeBooleanElement(serialDesc, 4, self.setSmartSignInAsDefault)
            output.encodeNullableSerializableElement(serialDesc, 5, Boolean.serializer(), self.enforceMaxTimeLimitThroughExtension)
            output.encodeNullableSerializableElement(serialDesc, 6, Boolean.serializer(), self.allowExtensionAddAccount)
            output.encodeNullableSerializableElement(serialDesc, 7, Boolean.serializer(), self.preventLocalAuthForAdLdapUsers)
            output.encodeNullableSerializableElement(serialDesc, 8, Boolean.serializer(), self.showForgotPasswordInLoginScreen)
            output.encodeNullableSerializableElement(serialDesc, 9, Boolean.serializer(), self.mobileOfflineAccessPasswordCaching)
            // defaultSelectedTab is the only nullable String, so it pairs String.serializer() with
            // the nullable element encoder.
            output.encodeNullableSerializableElement(serialDesc, 10, String.serializer(), self.defaultSelectedTab)
            output.encodeNullableSerializableElement(serialDesc, 11, Boolean.serializer(), self.defaultDomain)
            output.encodeNullableSerializableElement(serialDesc, 12, Boolean.serializer(), self.useOrgNameInDropDown)
            output.encodeNullableSerializableElement(serialDesc, 13, Boolean.serializer(), self.allowUsersToResetTfa)
            output.encodeNullableSerializableElement(serialDesc, 14, Boolean.serializer(), self.mobileFingerprintAuthentication)
            output.encodeNullableSerializableElement(serialDesc, 15, Boolean.serializer(), self.showSupportLink)
            // allowSmartSignIn, at index 16, is the second non-null Boolean and also uses the
            // primitive encoder.
            output.encodeBooleanElement(serialDesc, 16, self.allowSmartSignIn)
            output.encodeNullableSerializableElement(serialDesc, 17, Boolean.serializer(), self.allowExtensionAutoFill)
            output.encodeNullableSerializableElement(serialDesc, 18, Boolean.serializer(), self.mobileOpenConnection)
            // sessionTimeOut is written as a raw Int with no range check, so zero or negative
            // values pass through unchanged.
            output.encodeIntElement(serialDesc, 19, self.sessionTimeOut)
            // defaultUserLanguage is non-null here, which mirrors the !! on the decoding side. A
            // value written by this line therefore always decodes without the null failure.
            output.encodeStringElement(serialDesc, 20, self.defaultUserLanguage)
            output.encodeNullableSerializableElement(serialDesc, 21, Boolean.serializer(), self.displayLicenseExpiryNotification)
            // Index 22 is the last element and corresponds to the highest bit, 1 shl 22, of the
            // 0x7fffff mask checked during decoding.
            output.encodeNullableSerializableElement(serialDesc, 22, Boolean.serializer(), self.enableDiscoveryInClientOrg)
        }
    }
}
