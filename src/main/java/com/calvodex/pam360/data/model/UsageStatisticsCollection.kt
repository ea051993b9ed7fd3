/*
 * Holds a single nullable flag, which Gson leaves null when its key is absent.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class UsageStatisticsCollection(
    @Expose @SerializedName("enableUsageStatisticsCollection") val enableUsageStatisticsCollection: Boolean?
)
