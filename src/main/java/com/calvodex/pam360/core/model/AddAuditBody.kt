/*
 * Audit entry body whose auditType, operationType and reason fields match the AuditType constant
 * properties, plus the acting user under the lower-case username key.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class AddAuditBody(
    @Expose @SerializedName("auditType") val auditType: String,
    @Expose @SerializedName("operationType") val operationType: String,
    @Expose @SerializedName("reason") val reason: String,
    @Expose @SerializedName("username") val userName: String
)
