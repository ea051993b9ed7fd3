/*
 * Holds one resource and its accounts as immutable data with no logic of its own. Each resource
 * carries a list of OfflineAccountResponse entries, and each account carries its password, status
 * and flags on reason and ticket-ID requirements. Only the two custom-field lists and the two
 * auto-logon properties are nullable, so callers must handle null there.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.calvodex.pam360.util.ResourceType
import i6.a_2
import i6.c_2

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this class and its
 * members.
 */
@Keep
data class OfflineResourceResponse(
    @a_2 @c_2("ACCOUNT LIST")
    val accounts: List<OfflineAccountResponse>,
    @a_2 @c_2("DEPARTMENT")
    val department: String,
    @a_2 @c_2("DNS NAME")
    val dnsName: String,
    @a_2 @c_2("LOCATION")
    val location: String,
    @a_2 @c_2("PASSWORD POLICY")
    val passwordPolicy: String,
    @a_2 @c_2("RESOURCE CUSTOM FIELD")
    val customFields: List<CustomFieldDetail>?,
    @a_2 @c_2("RESOURCE DESCRIPTION")
    val description: String,
    @a_2 @c_2("RESOURCE ID")
    val id: String,
    @a_2 @c_2("RESOURCE NAME")
    val name: String,
    @a_2 @c_2("RESOURCE OWNER")
    val owner: String,
    @a_2 @c_2("RESOURCE TYPE")
    val type: ResourceType,
    @a_2 @c_2("RESOURCE URL")
    val url: String
) {

    /**
     * One account under the resource. Because it is a data class, its equals, hashCode and
     * toString use every property, including the password, so printing an instance shows the
     * password.
     */
    @Keep
    data class OfflineAccountResponse(
        @a_2 @c_2("ACCOUNT CUSTOM FIELD")
        val customFields: List<CustomFieldDetail>?,
        @a_2 @c_2("ACCOUNT ID")
        val id: String,
        @a_2 @c_2("ACCOUNT NAME")
        val name: String,
        @a_2 @c_2("DESCRIPTION")
        val description: String,
        @a_2 @c_2("ISFAVPASS")
        val isFavourite: Boolean,
        @a_2 @c_2("ISREASONREQUIRED")
        val isReasonRequired: Boolean,
        @a_2 @c_2("IS_TICKETID_REQD")
        val isTicketIdReqd: Boolean,
        @a_2 @c_2("IS_TICKETID_REQD_ACW")
        val isTicketIdReqdAcw: Boolean,
        @a_2 @c_2("IS_TICKETID_REQD_MANDATORY")
        val isTicketIdReqdMandatory: Boolean,
        @a_2 @c_2("LAST ACCESSED TIME")
        val lastAccessedTime: String,
        @a_2 @c_2("LAST MODIFIED TIME")
        val lastModifiedTime: String,
        @a_2 @c_2("PASSWDID")
        val passwordId: String,
        @a_2 @c_2("PASSWORD")
        val password: String,
        @a_2 @c_2("PASSWORD STATUS")
        val passwordStatus: AccountPasswordStatus,
        @a_2 @c_2("AUTOLOGONSTATUS")
        val autoLogOnStatus: String?,
        @a_2 @c_2("AUTOLOGONLIST")
        val autoLogonList: List<String>?
    )

}
