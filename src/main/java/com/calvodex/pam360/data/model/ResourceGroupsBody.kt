/*
 * Builds a resource group request body; with no arguments it sends GROUPOWNERID -1 and NODETYPE
 * PARENTNODE, and groupId stays null.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ResourceGroupsBody(
    @Expose
    @SerializedName("GROUPOWNERID")
    val groupOwnerId: String? = "-1",
    @Expose
    @SerializedName("NODETYPE")
    val nodeType: String = "PARENTNODE",
    @Expose
    @SerializedName("GROUPID")
    val groupId: String? = null
)
