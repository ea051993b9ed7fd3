package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import ne.a_2
import ne.c_2

/**
 * Holds only the STATUS block, reusing the StatusInfo type from PasswordRequest.
 */
@Keep
data class PasswordRequestUpdatedStatus(
    @a_2
    @c_2("STATUS")
    val statusInfo: StatusInfo = StatusInfo()
)
