/*
 * Holds account metadata read by Gson, with each property taken from the exact key named in its
 * SerializedName, including keys that contain spaces. Only the two autologon properties are
 * nullable with null defaults. Gson does not check Kotlin nullability, so a missing key can still
 * leave a non-null String empty of a value.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class AccountMeta(

    @SerializedName("ACCOUNT ID")
    @Expose
    val accountId: String,

    @SerializedName("ACCOUNT NAME")
    @Expose
    val accountName: String,

    @SerializedName("ISFAVPASS")
    @Expose
    val isFavourite: Boolean,

    @SerializedName("ISREASONREQUIRED")
    @Expose
    val isReasonRequired: Boolean,

    @SerializedName("IS_TICKETID_REQD")
    @Expose
    val isTicketIdRequired: Boolean,

    @SerializedName("IS_TICKETID_REQD_ACW")
    @Expose
    val isTicketIdRequiredAcw: Boolean,

    @SerializedName("IS_TICKETID_REQD_MANDATORY")
    @Expose
    val isTicketIdRequiredMandatory: Boolean,

    @SerializedName("PASSWDID")
    @Expose
    val passwordId: String,

    @SerializedName(
        value = "PASSWORD STATUS"
    )

    @Expose
    val passwordStatus: String,
    @SerializedName(
        value = "ACCOUNT PASSWORD POLICY"
    )

    @Expose
    val accountPasswordPolicy: String,

    @SerializedName("AUTOLOGONSTATUS")
    @Expose
    val autoLogOnStatus: String? = null,

    @SerializedName("AUTOLOGONLIST")
    @Expose
    val autoLogList: List<String>? = null
)
