package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import ne.a_2
import ne.c_2

/**
 * Holds the [auditId].
 */
@Keep
data class AddAuditDetails(@a_2 @c_2("AUDITID") val auditId: String)
