/*
 * Wraps the JSON list of password requests together with a requester name, full name and user ID
 * given once for the whole list.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An empty list is the default when PASSWORDREQUESTLIST is missing. The requester values use
 * different keys from the m_requester_* fields of PasswordRequest.
 */
@Keep
data class PasswordRequestListResponse(
    @Expose
    @SerializedName("PASSWORDREQUESTLIST")
    val passwordRequestList: List<PasswordRequest> = emptyList(),

    @Expose
    @SerializedName("REQUESTED BY")
    val requesterName: String = "",

    @Expose
    @SerializedName("REQUESTED BY FULLNAME")
    val requesterFullName: String = "",

    @Expose
    @SerializedName("REQUESTER USERID")
    val requesterId: String = ""
)
