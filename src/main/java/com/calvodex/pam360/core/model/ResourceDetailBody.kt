/*
 * Gson body naming a resource and a view type plus paging values, where startIndex and limit are
 * non-null Ints, so Gson always writes them, zero included.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ResourceDetailBody(
    @SerializedName("RESOURCEID")
    @Expose
    val resourceId: String,
    @SerializedName("VIEWTYPE")
    @Expose
    val viewType: String,
    @SerializedName("STARTINDEX")
    @Expose
    val startIndex: Int,
    @SerializedName("LIMIT")
    @Expose
    val limit: Int
)
