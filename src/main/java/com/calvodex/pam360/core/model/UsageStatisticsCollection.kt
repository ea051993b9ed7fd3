package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Nullable Boolean, so an absent setting stays distinct from false.
 */
@Keep
@Serializable
data class UsageStatisticsCollection(
    @a_2
    @c_2("enableUsageStatisticsCollection")
    val enableUsageStatisticsCollection: Boolean?
) {
    companion object
}
