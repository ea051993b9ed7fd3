/*
 * Records one audit event made offline. The constructor takes the fields every event needs, and
 * mutable properties hold the optional account, resource and ticket details set afterwards. Each
 * serialized property is tagged with an upper-case key.
 */
package com.calvodex.pam360.data.db

import androidx.annotation.Keep
import i6.Expose
import i6.SerializedName

/**
 * Data class representing audit events
 *
 * ACCOUNTNAME is optional
 * RESOURCENAME is optional
 * */
@Keep
data class OfflineAudit(
    @Expose @SerializedName("USERNAME") val userName: String,
    @Expose @SerializedName("LOGINUSER") val loginUser: String,
    @Expose @SerializedName("LOGINUSERID") val userId: String,
    @Expose @SerializedName("ORGID") val orgId: String,
    @Expose @SerializedName("AUDITTYPE") val auditType: String,
    @Expose @SerializedName("OPERATIONTYPE") val operationType: String,
    @Expose @SerializedName("REASON") val reason: String
) {
    @Expose @SerializedName("ACCOUNTNAME") var accountName: String? = null
    /**
     * Only property with neither annotation; stays zero until assigned.
     */
    var id: Int = 0
    @Expose @SerializedName("RESOURCENAME") var resourceName: String? = null
    @Expose @SerializedName("TICKETID") var ticketId: String? = null
    /**
     * Captured at construction as epoch milliseconds in decimal text.
     */
    @Expose @SerializedName("OPERATEDTIME") var operatedTime: String = System.currentTimeMillis().toString()
}
