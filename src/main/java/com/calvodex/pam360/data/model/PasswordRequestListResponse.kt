/*
 * Gson model for a password request list reply, holding the request entries plus the requester's
 * name, full name and user ID, each read from its upper-case JSON key.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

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
