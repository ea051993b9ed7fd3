package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

@Keep
data class PasswordRequest(

    var isLoading: Boolean = false,

    @a_2
    @c_2("m_requester_name")
    var requesterName: String = "",

    @a_2
    @c_2("m_requester_full_name")
    var requesterFullName: String = "",

    @a_2
    @c_2("m_requester_id")
    var requesterId: String = "",

    @a_2
    @c_2("ACCOUNT ID")
    val accountId: String = "",

    @a_2
    @c_2("ACCOUNT NAME")
    val accountName: String = "",

    @a_2
    @c_2("PASSWD ID")
    val passwordId: String = "",

    @a_2
    @c_2("REASON")
    val reason: String = "",

    @a_2
    @c_2("REQUESTED TIME")
    val requestedTime: String = "",

    @a_2
    @c_2("RESOURCE ID")
    val resourceId: String = "",

    @a_2
    @c_2("RESOURCE NAME")
    val resourceName: String = "",

    @a_2
    @c_2("STATUS")
    val statusInfo: StatusInfo = StatusInfo()
)
