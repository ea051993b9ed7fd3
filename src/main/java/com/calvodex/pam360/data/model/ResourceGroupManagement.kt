/*
 * Wraps one nullable string setting for resource-group creation, read by Gson and
 * kotlinx.serialization under the same key.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ResourceGroupManagement(
    @Expose
    @SerializedName("resourceGroupCreation")
    val resourceGroupCreation: String?
)
