/*
 * Holds one account's summary as Gson parses it from a JSON response, with each property tied to
 * its JSON key through annotations on its backing field. @Expose only matters when the Gson
 * instance is set to skip fields that lack it, and @Keep keeps the names that reflection relies
 * on.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Keys are matched exactly, spaces and case included, so ACCOUNT ID must appear in the JSON as
 * written. Gson ignores Kotlin nullability, so a missing key leaves even a non-null property such
 * as accountName null. An absent flag stays false, and an absent totpValidity stays 0.
 */
@Keep
data class AccountMeta(
    @field:Expose
    @field:SerializedName("ACCOUNT ID")
    val accountId: String,
    @field:Expose
    @field:SerializedName("ACCOUNT NAME")
    val accountName: String,
    @field:Expose
    @field:SerializedName("ISFAVPASS")
    val isFavourite: Boolean,
    @field:Expose
    @field:SerializedName("ISREASONREQUIRED")
    val isReasonRequired: Boolean,
    @field:Expose
    @field:SerializedName("IS_TICKETID_REQD")
    val isTicketIdRequired: Boolean,
    @field:Expose
    @field:SerializedName("IS_TICKETID_REQD_ACW")
    val isTicketIdRequiredAcw: Boolean,
    @field:Expose
    @field:SerializedName("IS_TICKETID_REQD_MANDATORY")
    val isTicketIdRequiredMandatory: Boolean,
    @field:Expose
    @field:SerializedName("PASSWDID")
    val passwordId: String,
    @field:Expose
    @field:SerializedName("PASSWORD STATUS")
    val passwordStatus: String,
    @field:Expose
    @field:SerializedName("ACCOUNT PASSWORD POLICY")
    val accountPasswordPolicy: String,
    @field:Expose
    @field:SerializedName("AUTOLOGONSTATUS")
    val autoLogOnStatus: String? = null,
    @field:Expose
    @field:SerializedName("AUTOLOGONLIST")
    val autoLogList: List<String>? = null,
    @field:Expose
    @field:SerializedName("ACCOUNT_DESCRIPTION")
    val accountDescription: String?,
    @field:Expose
    @field:SerializedName("IS_TOTP_CONFIGURED")
    val isTotpConfigured: Boolean,
    @field:Expose
    @field:SerializedName("TOTP_VALIDITY")
    val totpValidity: Int
)
