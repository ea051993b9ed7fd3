package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import i6.a_2
import i6.c_2

/**
 * Audit payload for a logout.
 *
 * @property operatedTime Epoch millis as a string; defaults to the time of construction.
 */
@Keep
data class LogoutAuditBody(
    @a_2 @c_2("AUDITTYPE") val auditType: String,
    @a_2 @c_2("LOGINUSER") val loginUser: String,
    @a_2 @c_2("LOGINUSERID") val loginUserId: String,
    @a_2 @c_2("OPERATIONTYPE") val operationType: String,
    @a_2 @c_2("ORGID") val orgId: String,
    @a_2 @c_2("REASON") val reason: String,
    @a_2 @c_2("USERNAME") val userName: String,
    @a_2 @c_2("OPERATEDTIME") val operatedTime: String = System.currentTimeMillis().toString()
)
