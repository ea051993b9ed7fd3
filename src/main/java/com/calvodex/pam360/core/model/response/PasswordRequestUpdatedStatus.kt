/*
 * Carries only the STATUS object returned after a password request's status changes, defaulting to
 * an empty StatusInfo.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PasswordRequestUpdatedStatus(
    @Expose
    @SerializedName("STATUS")
    val statusInfo: StatusInfo = StatusInfo()
)
