package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds only the STATUS block, reusing the StatusInfo type from PasswordRequest.
 */
@Keep
data class PasswordRequestUpdatedStatus(
    @a_2
    @c_2("STATUS")
    val statusInfo: StatusInfo = StatusInfo()
)
