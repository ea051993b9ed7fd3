/*
 * Gson request body for a logout audit record: each field is written under its upper-case JSON
 * key, and operatedTime defaults to the current epoch milliseconds as a decimal string when the
 * caller leaves it out.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class LogoutAuditBody(
    @SerializedName("AUDITTYPE")    @Expose val auditType : String,
    @SerializedName("LOGINUSER")    @Expose val loginUser : String,
    @SerializedName("LOGINUSERID")    @Expose val loginUserId : String,
    @SerializedName("OPERATIONTYPE")    @Expose val operationType : String,
    @SerializedName("ORGID")    @Expose val orgId : String,
    @SerializedName("REASON")    @Expose val reason : String,
    @SerializedName("USERNAME")    @Expose val userName : String,
    @SerializedName("OPERATEDTIME")    @Expose val operatedTime : String = System.currentTimeMillis().toString(),
)
