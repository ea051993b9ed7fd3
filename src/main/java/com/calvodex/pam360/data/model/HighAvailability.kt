/*
 * Holds one high-availability setting, HAStatusCheckTimer, as a nullable Int that both Gson and
 * kotlinx.serialization can map.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class HighAvailability(
    @Expose @SerializedName("HAStatusCheckTimer") val hAStatusCheckTimer:Int?
)
