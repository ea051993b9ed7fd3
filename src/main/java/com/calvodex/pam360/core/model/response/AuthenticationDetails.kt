package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.OrgDetail
import com.calvodex.pam360.core.model.SecondFactor
import com.calvodex.pam360.core.model.UserRole
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

@Keep
data class AuthenticationDetails(
    @a_2
    @c_2("AUTHKEY")
    val authKey: String,

    @a_2
    @c_2("CLIPBOARDTIMEOUT")
    val clipboardTimeout: Int,

    @a_2
    @c_2("ENFORCEMAXTIMELIMIT")
    val enforceMaxTimeLimit: Boolean,

    @a_2
    @c_2("ISAUTOFILLACCESS")
    val isAutofillAccess: Boolean,

    @a_2
    @c_2("ISAUTOLOGONACCESS")
    val isAutoLogonAccess: Boolean,

    @a_2
    @c_2("ISFINGERPRINTAUTHACCESS")
    val isFingerPrintAuthAccess: Boolean,

    @a_2
    @c_2("ISOFFLINECACHEDISABLED")
    val isOfflineCacheDisabled: Boolean,

    @a_2
    @c_2("ISPERSONALPASSOFFLINECACHEDISABLED")
    val isPersonalPasswordsExportEnabled: Boolean,

    @a_2
    @c_2("ISPERSONALTABENABLED")
    val isPersonalTabEnabled: Boolean,

    @a_2
    @c_2("ORGLIST")
    val orgList: List<OrgDetail>? = null,

    @a_2
    @c_2("PASSWORDDISPLAYTIMEOUT")
    val passwordDisplayTimeout: Int,

    @a_2
    @c_2("PREVENT_EXTENSION_ADD_ACCOUNT")
    val preventExtensionAddAccount: Boolean,

    @a_2
    @c_2("SESSIONTIMEOUT")
    val sessionTimeout: Int,

    @a_2
    @c_2("USEREMAILID")
    val userMailId: String,

    @a_2
    @c_2("USERFULLNAME")
    val userFullname: String,

    @a_2
    @c_2("USERID")
    val userId: String,

    @a_2
    @c_2("USERLANGUAGE")
    val userLanguage: String,

    @a_2
    @c_2("USERLOGINNAME")
    val userLoginName: String,

    @a_2
    @c_2(value = "USERROLE", alternate = ["ROLE"])
    val userRole: UserRole,

    @a_2
    @c_2("FIRSTFACTORSECRETKEY")
    val firstFactorSecretKey: String,

    @a_2
    @c_2("ISSECONDFACTORENABLED")
    val isSecondFactorEnabled: Boolean,

    @a_2
    @c_2("SECONDFACTOR")
    val secondFactor: SecondFactor,

    @a_2
    @c_2("MOBILEOPENCONNECTIONACCESS")
    val isRemoteSessionOnMobileEnabled: Boolean,

    @a_2
    @c_2("OTPEXPIRYTIME")
    val otpExpiryTime: Long?,

    @a_2
    @c_2("MAXNOOFRETRIESFORRESENDOTP")
    val maxNoOfRetriesForResendOtp: Int?,

    @a_2
    @c_2("DUOAUTHURL")
    val duoAuthUrl: String? = null,

    @a_2
    @c_2("DUO_URL_EXPIRY")
    val duoUrlExpiry: Long? = null,
)
