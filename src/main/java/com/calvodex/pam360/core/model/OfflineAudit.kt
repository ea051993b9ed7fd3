/*
 * Describes one audit record for Gson, keyed by the upper-case SerializedName values; constructor
 * values are required, while account, resource and ticket are set afterwards.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class OfflineAudit(
    @Expose
    @SerializedName("USERNAME")
    val userName: String,
    @Expose
    @SerializedName("LOGINUSER")
    val loginUser: String,
    @Expose
    @SerializedName("LOGINUSERID")
    val userId: String,
    @Expose
    @SerializedName("ORGID")
    val orgId: String,
    @Expose
    @SerializedName("AUDITTYPE")
    val auditType: String,
    @Expose
    @SerializedName("OPERATIONTYPE")
    val operationType: String,
    @Expose
    @SerializedName("REASON")
    val reason: String) {
    var id: Int = 0

    @Expose
    @SerializedName("ACCOUNTNAME")
    var accountName: String? = null

    @Expose
    @SerializedName("RESOURCENAME")
    var resourceName: String? = null

    @Expose
    @SerializedName("TICKETID")
    var ticketId: String? = null

    /**
     * Defaults to the creation moment in epoch milliseconds, stored as a decimal string.
     */
    @Expose
    @SerializedName("OPERATEDTIME")
    var operatedTime: String = System.currentTimeMillis().toString()
}
