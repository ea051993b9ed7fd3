/*
 * Holds one account's details as Gson reads them from a JSON response. Each property is bound to
 * its upper-case, often space-separated JSON key by annotations on its backing field, and the key
 * must match exactly.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class AccountDetails(
    @field:Expose
    @field:SerializedName("COMPLIANT REASON")
    val complaintReason: String? = null,
    @field:Expose
    @field:SerializedName("COMPLIANT STATUS")
    val complaintStatus: String? = null,
    @field:Expose
    @field:SerializedName("CUSTOM FIELD")
    val customFields: List<CustomFieldDetail>?,
    @field:Expose
    @field:SerializedName("DESCRIPTION")
    val description: String,
    @field:Expose
    @field:SerializedName("EXPIRY STATUS")
    val expiryStatus: String? = null,
    @field:Expose
    @field:SerializedName("LAST ACCESSED TIME")
    val lastAccessedTime: String,
    @field:Expose
    @field:SerializedName("LAST MODIFIED TIME")
    val lastModifiedTime: String,
    @field:Expose
    @field:SerializedName("PASSWDID")
    val passwordId: String,
    @field:Expose
    @field:SerializedName("PASSWORD POLICY")
    val passwordPolicy: String? = null,
    @field:Expose
    @field:SerializedName(value = "PASSWORD STATUS", alternate = ["STATUS"])
    val passwordStatus: AccountPasswordStatus,
    @field:Expose
    @field:SerializedName("IS_TOTP_CONFIGURED")
    val isTotpConfigured: Boolean,
    @field:Expose
    @field:SerializedName("TOTP_VALIDITY")
    val totpValidity: Int
)
