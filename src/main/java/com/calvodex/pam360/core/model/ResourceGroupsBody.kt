/*
 * Request body for resource groups. The Gson keys default to owner "-1" and node type
 * "PARENTNODE", with no group id.
 */
package com.calvodex.pam360.core.model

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
    val groupId: String? = null,
)
