/*
 * Holds one password request entry: the requester's identity, the account, password and resource
 * it targets, a reason, a request time and a StatusInfo.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import i6.a_2
import i6.c_2

@Keep
data class PasswordRequest(
    var isLoading: Boolean = false,
    @c_2("m_requester_name") @a_2 var requesterName: String = "",
    @c_2("m_requester_full_name") @a_2 var requesterFullName: String = "",
    @c_2("m_requester_id") @a_2 var requesterId: String = "",
    @c_2("ACCOUNT ID") @a_2 val accountId: String = "",
    @c_2("ACCOUNT NAME") @a_2 val accountName: String = "",
    @c_2("PASSWD ID") @a_2 val passwordId: String = "",
    @c_2("REASON") @a_2 val reason: String = "",
    @c_2("REQUESTED TIME") @a_2 val requestedTime: String = "",
    @c_2("RESOURCE ID") @a_2 val resourceId: String = "",
    @c_2("RESOURCE NAME") @a_2 val resourceName: String = "",
    @c_2("STATUS") @a_2 val statusInfo: StatusInfo = StatusInfo()
)
