/*
 * Holds one resource group as Gson builds it from a JSON response, with each property bound to an
 * upper-case, space-separated key.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ResourceGroupDetail(
    @Expose
    @SerializedName("GROUP DESCRIPTION")
    val groupDescription: String? = null,
    @Expose
    @SerializedName("GROUP ID")
    val groupId: String,
    @Expose
    @SerializedName("GROUP NAME")
    val groupName: String,
    @Expose
    @SerializedName("GROUP OWNERID")
    val groupOwnerId: String,
    @Expose
    @SerializedName("ISNODENAME")
    val isNodeName: Boolean,
    @Expose
    @SerializedName("ISSUBGROUPAVAILABLE")
    val isSubGroupAvailable: Boolean,
)
