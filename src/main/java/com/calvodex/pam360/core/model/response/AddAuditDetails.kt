package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Holds the [auditId].
 */
@Keep
data class AddAuditDetails(@Expose @SerializedName("AUDITID") val auditId: String)
