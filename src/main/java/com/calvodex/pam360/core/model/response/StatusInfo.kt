/*
 * Holds a raw status string beside its parsed status, which starts as UNKNOWN, and an optional
 * previous approver.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.PasswordRequestStatus

@Keep
data class StatusInfo(
    val raw: String = "",
    var status: PasswordRequestStatus = PasswordRequestStatus.UNKNOWN,
    var previousApprover: String? = null
)
