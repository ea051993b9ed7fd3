/*
 * Holds the server's authentication reply as one immutable value that Gson fills by reflection,
 * mapping each upper-case JSON key to a Kotlin property through its SerializedName annotation.
 * Beyond identity fields, it carries session, clipboard and password-display timeouts, feature
 * switches, the user's role, org list and second-factor settings, and OTP and Duo details. Expose
 * marks every property, so all of them still bind when the Gson instance is built to exclude
 * fields without that annotation.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.OrgDetail
import com.calvodex.pam360.core.model.SecondFactor
import com.calvodex.pam360.core.model.UserRole
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking tools from renaming or removing this class and its fields, which Gson needs
 * to find by name at runtime. USERROLE is read from either "USERROLE" or the alternate "ROLE" key.
 * The nullable types on the OTP, retry, Duo and org-list fields let those keys be absent or null
 * in a reply.
 */
@Keep
data class AuthenticationDetails(
    @Expose
    @SerializedName("AUTHKEY")
    val authKey: String,

    @Expose
    @SerializedName("CLIPBOARDTIMEOUT")
    val clipboardTimeout: Int,

    @Expose
    @SerializedName("ENFORCEMAXTIMELIMIT")
    val enforceMaxTimeLimit: Boolean,

    @Expose
    @SerializedName("ISAUTOFILLACCESS")
    val isAutofillAccess: Boolean,

    @Expose
    @SerializedName("ISAUTOLOGONACCESS")
    val isAutoLogonAccess: Boolean,

    @Expose
    @SerializedName("ISFINGERPRINTAUTHACCESS")
    val isFingerPrintAuthAccess: Boolean,

    @Expose
    @SerializedName("ISOFFLINECACHEDISABLED")
    val isOfflineCacheDisabled: Boolean,

    @Expose
    @SerializedName("ISPERSONALPASSOFFLINECACHEDISABLED")
    val isPersonalPasswordsExportEnabled: Boolean,

    @Expose
    @SerializedName("ISPERSONALTABENABLED")
    val isPersonalTabEnabled: Boolean,

    @Expose
    @SerializedName("ORGLIST")
    val orgList: List<OrgDetail>? = null,

    @Expose
    @SerializedName("PASSWORDDISPLAYTIMEOUT")
    val passwordDisplayTimeout: Int,

    @Expose
    @SerializedName("PREVENT_EXTENSION_ADD_ACCOUNT")
    val preventExtensionAddAccount: Boolean,

    @Expose
    @SerializedName("SESSIONTIMEOUT")
    val sessionTimeout: Int,

    @Expose
    @SerializedName("USEREMAILID")
    val userMailId: String,

    @Expose
    @SerializedName("USERFULLNAME")
    val userFullname: String,

    @Expose
    @SerializedName("USERID")
    val userId: String,

    @Expose
    @SerializedName("USERLANGUAGE")
    val userLanguage: String,

    @Expose
    @SerializedName("USERLOGINNAME")
    val userLoginName: String,

    @Expose
    @SerializedName(value = "USERROLE", alternate = ["ROLE"])
    val userRole: UserRole,

    @Expose
    @SerializedName("FIRSTFACTORSECRETKEY")
    val firstFactorSecretKey: String,

    @Expose
    @SerializedName("ISSECONDFACTORENABLED")
    val isSecondFactorEnabled: Boolean,

    @Expose
    @SerializedName("SECONDFACTOR")
    val secondFactor: SecondFactor,

    @Expose
    @SerializedName("MOBILEOPENCONNECTIONACCESS")
    val isRemoteSessionOnMobileEnabled: Boolean,

    @Expose
    @SerializedName("OTPEXPIRYTIME")
    val otpExpiryTime: Long?,

    @Expose
    @SerializedName("MAXNOOFRETRIESFORRESENDOTP")
    val maxNoOfRetriesForResendOtp: Int?,

    @Expose
    @SerializedName("DUOAUTHURL")
    val duoAuthUrl: String? = null,

    @Expose
    @SerializedName("DUO_URL_EXPIRY")
    val duoUrlExpiry: Long? = null,
)
