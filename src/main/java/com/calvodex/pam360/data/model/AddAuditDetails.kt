package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * result holding the id of an added audit entry
 */
@Keep
data class AddAuditDetails(
    @Expose
    @SerializedName("AUDITID")
    val auditId: String,
)
