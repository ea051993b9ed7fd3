package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * body for a request that adds an audit entry
 */
@Keep
data class AddAuditBody(
    @Expose
    @SerializedName("auditType")
    val auditType: String,
    @Expose
    @SerializedName("operationType")
    val operationType: String,
    @Expose
    @SerializedName("reason")
    val reason: String,
    @Expose
    @SerializedName("username")
    val userName: String,
)
