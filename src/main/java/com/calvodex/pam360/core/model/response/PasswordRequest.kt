/*
 * Holds one password access request parsed from JSON by Gson. The @SerializedName keys map
 * upper-case, space-separated server fields such as "ACCOUNT ID" onto Kotlin properties. Every
 * field has a default, so a key absent from the JSON leaves "" or an empty StatusInfo.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PasswordRequest(

    var isLoading: Boolean = false,

    @Expose
    @SerializedName("m_requester_name")
    var requesterName: String = "",

    @Expose
    @SerializedName("m_requester_full_name")
    var requesterFullName: String = "",

    @Expose
    @SerializedName("m_requester_id")
    var requesterId: String = "",

    @Expose
    @SerializedName("ACCOUNT ID")
    val accountId: String = "",

    @Expose
    @SerializedName("ACCOUNT NAME")
    val accountName: String = "",

    @Expose
    @SerializedName("PASSWD ID")
    val passwordId: String = "",

    @Expose
    @SerializedName("REASON")
    val reason: String = "",

    @Expose
    @SerializedName("REQUESTED TIME")
    val requestedTime: String = "",

    @Expose
    @SerializedName("RESOURCE ID")
    val resourceId: String = "",

    @Expose
    @SerializedName("RESOURCE NAME")
    val resourceName: String = "",

    @Expose
    @SerializedName("STATUS")
    val statusInfo: StatusInfo = StatusInfo()
)
