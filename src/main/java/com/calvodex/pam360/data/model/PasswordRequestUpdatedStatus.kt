/*
 * Gson wrapper that reads the STATUS object of an updated password request into a StatusInfo
 * value.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PasswordRequestUpdatedStatus(
    @Expose
    @SerializedName("STATUS")
    val statusInfo: StatusInfo = StatusInfo()
)
