package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

@Keep
data class OfflineAudit(
    @a_2
    @c_2("USERNAME")
    val userName: String,
    @a_2
    @c_2("LOGINUSER")
    val loginUser: String,
    @a_2
    @c_2("LOGINUSERID")
    val userId: String,
    @a_2
    @c_2("ORGID")
    val orgId: String,
    @a_2
    @c_2("AUDITTYPE")
    val auditType: String,
    @a_2
    @c_2("OPERATIONTYPE")
    val operationType: String,
    @a_2
    @c_2("REASON")
    val reason: String) {
    /**
     * Outside the constructor, so data-class equals, hashCode and copy ignore it.
     */
    var id: Int = 0

    @a_2
    @c_2("ACCOUNTNAME")
    var accountName: String? = null

    @a_2
    @c_2("RESOURCENAME")
    var resourceName: String? = null

    @a_2
    @c_2("TICKETID")
    var ticketId: String? = null

    /**
     * Defaults to epoch milliseconds as text, captured when the object is built.
     */
    @a_2
    @c_2("OPERATEDTIME")
    var operatedTime: String = System.currentTimeMillis().toString()
}
