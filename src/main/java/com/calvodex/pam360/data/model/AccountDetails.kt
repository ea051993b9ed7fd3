/*
 * Describes one account's details as read by Gson, including its password id, timestamps kept as
 * strings, optional compliance and expiry fields, and a list of custom fields.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class AccountDetails(
    @Expose @SerializedName("COMPLIANT REASON") val complaintReason: String? = null,
    @Expose @SerializedName("COMPLIANT STATUS") val complaintStatus: String? = null,
    @Expose @SerializedName("CUSTOM FIELD") val customFields: List<CustomFieldDetail>?,
    @Expose @SerializedName("DESCRIPTION") val description: String,
    @Expose @SerializedName("EXPIRY STATUS") val expiryStatus: String? = null,
    @Expose @SerializedName("LAST ACCESSED TIME") val lastAccessedTime: String,
    @Expose @SerializedName("LAST MODIFIED TIME") val lastModifiedTime: String,
    @Expose @SerializedName("PASSWDID") val passwordId: String,
    @Expose @SerializedName("PASSWORD POLICY") val passwordPolicy: String? = null,
    @Expose @SerializedName(value = "PASSWORD STATUS", alternate = ["STATUS"]) val passwordStatus: AccountPasswordStatus,
)
