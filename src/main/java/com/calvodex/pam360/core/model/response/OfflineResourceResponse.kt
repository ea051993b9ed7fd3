package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep

import com.calvodex.pam360.core.model.ResourceType

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

@Keep
data class OfflineResourceResponse(
    @c_2("ACCOUNT LIST")
    @a_2
    val accounts: List<OfflineAccountResponse>,
    @c_2("DEPARTMENT")
    @a_2
    val department: String,
    @c_2("DNS NAME")
    @a_2
    val dnsName: String,
    @c_2("LOCATION")
    @a_2
    val location: String,
    @c_2("PASSWORD POLICY")
    @a_2
    val passwordPolicy: String,
    @c_2("RESOURCE CUSTOM FIELD")
    @a_2
    val customFields: List<CustomFieldDetail>?,
    @c_2("RESOURCE DESCRIPTION")
    @a_2
    val description: String,
    @c_2("RESOURCE ID")
    @a_2
    val id: String,
    @c_2("RESOURCE NAME")
    @a_2
    val name: String,
    @c_2("RESOURCE OWNER")
    @a_2
    val owner: String,
    @c_2("RESOURCE TYPE")
    @a_2
    val type: ResourceType,
    @c_2("RESOURCE URL")
    @a_2
    val url: String
) {

    @Keep
    data class OfflineAccountResponse(
        @c_2("ACCOUNT CUSTOM FIELD")
        @a_2
        val customFields: List<CustomFieldDetail>?,
        @c_2("ACCOUNT ID")
        @a_2
        val id: String,
        @c_2("ACCOUNT NAME")
        @a_2
        val name: String,
        @c_2("DESCRIPTION")
        @a_2
        val description: String,
        @c_2("ISFAVPASS")
        @a_2
        val isFavourite: Boolean,
        @c_2("ISREASONREQUIRED")
        @a_2
        val isReasonRequired: Boolean,
        @c_2("IS_TICKETID_REQD")
        @a_2
        val isTicketIdReqd: Boolean,
        @c_2("IS_TICKETID_REQD_ACW")
        @a_2
        val isTicketIdReqdAcw: Boolean,
        @c_2("IS_TICKETID_REQD_MANDATORY")
        @a_2
        val isTicketIdReqdMandatory: Boolean,
        @c_2("LAST ACCESSED TIME")
        @a_2
        val lastAccessedTime: String,
        @c_2("LAST MODIFIED TIME")
        @a_2
        val lastModifiedTime: String,
        @c_2("PASSWDID")
        @a_2
        val passwordId: String,
        @c_2("PASSWORD")
        @a_2
        val password: String,
        @c_2("PASSWORD STATUS")
        @a_2
        val passwordStatus: AccountPasswordStatus,
        @c_2("AUTOLOGONSTATUS")
        @a_2
        val autoLogOnStatus: String?,
        @c_2("AUTOLOGONLIST")
        @a_2
        val autoLogonList: List<String>?,
        @c_2("IS_TOTP_CONFIGURED")
        @a_2
        val isTotpConfigured: Boolean,
        @c_2("TOTP_VALIDITY")
        @a_2
        val totpValidity: Int,
    )

}
