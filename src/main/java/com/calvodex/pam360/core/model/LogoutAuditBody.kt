package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as ExposedField
import com.google.gson.annotations.SerializedName

/**
 * operatedTime defaults to the epoch milliseconds at construction, as a string, so build this when
 * the logout happens, not earlier.
 */
@Keep
data class LogoutAuditBody(
    @SerializedName("AUDITTYPE")    @ExposedField val auditType : String,
    @SerializedName("LOGINUSER")    @ExposedField val loginUser : String,
    @SerializedName("LOGINUSERID")    @ExposedField val loginUserId : String,
    @SerializedName("OPERATIONTYPE")    @ExposedField val operationType : String,
    @SerializedName("ORGID")    @ExposedField val orgId : String,
    @SerializedName("REASON")    @ExposedField val reason : String,
    @SerializedName("USERNAME")    @ExposedField val userName : String,
    @SerializedName("OPERATEDTIME")    @ExposedField val operatedTime : String = System.currentTimeMillis().toString(),
)
