/*
 * Raw status text with a mutable request status and previous approver, defaulting to UNKNOWN and
 * null.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep

@Keep
data class StatusInfo(
    val raw: String = "",
    var status: PasswordRequestStatus = PasswordRequestStatus.UNKNOWN,
    var previousApprover: String? = null
)
