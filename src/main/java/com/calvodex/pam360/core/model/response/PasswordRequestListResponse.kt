package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Requester name, full name and id appear once for the whole list, while each PasswordRequest has
 * its own copies. The list defaults to empty, not null.
 */
@Keep
data class PasswordRequestListResponse(
    @a_2
    @c_2("PASSWORDREQUESTLIST")
    val passwordRequestList: List<PasswordRequest> = emptyList(),

    @a_2
    @c_2("REQUESTED BY")
    val requesterName: String = "",

    @a_2
    @c_2("REQUESTED BY FULLNAME")
    val requesterFullName: String = "",

    @a_2
    @c_2("REQUESTER USERID")
    val requesterId: String = ""
)
