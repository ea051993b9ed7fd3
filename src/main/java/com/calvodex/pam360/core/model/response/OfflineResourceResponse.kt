/*
 * Models one resource and its accounts as Gson reads them from JSON whose keys are upper-case
 * phrases with spaces, each mapped to a Kotlin property through @SerializedName. The outer class
 * holds a list of nested account objects, and both levels carry an optional list of custom-field
 * details and a field that Gson converts into an enum type.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep

import com.calvodex.pam360.core.model.ResourceType

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class OfflineResourceResponse(
    @SerializedName("ACCOUNT LIST")
    @Expose
    val accounts: List<OfflineAccountResponse>,
    @SerializedName("DEPARTMENT")
    @Expose
    val department: String,
    @SerializedName("DNS NAME")
    @Expose
    val dnsName: String,
    @SerializedName("LOCATION")
    @Expose
    val location: String,
    @SerializedName("PASSWORD POLICY")
    @Expose
    val passwordPolicy: String,
    @SerializedName("RESOURCE CUSTOM FIELD")
    @Expose
    val customFields: List<CustomFieldDetail>?,
    @SerializedName("RESOURCE DESCRIPTION")
    @Expose
    val description: String,
    @SerializedName("RESOURCE ID")
    @Expose
    val id: String,
    @SerializedName("RESOURCE NAME")
    @Expose
    val name: String,
    @SerializedName("RESOURCE OWNER")
    @Expose
    val owner: String,
    @SerializedName("RESOURCE TYPE")
    @Expose
    val type: ResourceType,
    @SerializedName("RESOURCE URL")
    @Expose
    val url: String
) {

    /**
     * One entry of the accounts list, carrying the password value itself next to its status, the
     * favourite flag and the reason and ticket-ID flags. Only the custom fields and the auto-logon
     * status and list are nullable. A missing Boolean key reads as false and a missing
     * totpValidity reads as 0.
     */
    @Keep
    data class OfflineAccountResponse(
        @SerializedName("ACCOUNT CUSTOM FIELD")
        @Expose
        val customFields: List<CustomFieldDetail>?,
        @SerializedName("ACCOUNT ID")
        @Expose
        val id: String,
        @SerializedName("ACCOUNT NAME")
        @Expose
        val name: String,
        @SerializedName("DESCRIPTION")
        @Expose
        val description: String,
        @SerializedName("ISFAVPASS")
        @Expose
        val isFavourite: Boolean,
        @SerializedName("ISREASONREQUIRED")
        @Expose
        val isReasonRequired: Boolean,
        @SerializedName("IS_TICKETID_REQD")
        @Expose
        val isTicketIdReqd: Boolean,
        @SerializedName("IS_TICKETID_REQD_ACW")
        @Expose
        val isTicketIdReqdAcw: Boolean,
        @SerializedName("IS_TICKETID_REQD_MANDATORY")
        @Expose
        val isTicketIdReqdMandatory: Boolean,
        @SerializedName("LAST ACCESSED TIME")
        @Expose
        val lastAccessedTime: String,
        @SerializedName("LAST MODIFIED TIME")
        @Expose
        val lastModifiedTime: String,
        @SerializedName("PASSWDID")
        @Expose
        val passwordId: String,
        @SerializedName("PASSWORD")
        @Expose
        val password: String,
        @SerializedName("PASSWORD STATUS")
        @Expose
        val passwordStatus: AccountPasswordStatus,
        @SerializedName("AUTOLOGONSTATUS")
        @Expose
        val autoLogOnStatus: String?,
        @SerializedName("AUTOLOGONLIST")
        @Expose
        val autoLogonList: List<String>?,
        @SerializedName("IS_TOTP_CONFIGURED")
        @Expose
        val isTotpConfigured: Boolean,
        @SerializedName("TOTP_VALIDITY")
        @Expose
        val totpValidity: Int,
    )

}
