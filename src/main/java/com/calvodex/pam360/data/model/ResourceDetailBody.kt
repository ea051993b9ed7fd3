/*
 * Request body naming a resource by RESOURCEID with a VIEWTYPE string, plus integer STARTINDEX and
 * LIMIT values sent as JSON numbers.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ResourceDetailBody(
    @Expose
    @SerializedName("RESOURCEID")
    val resourceId:String,

    @Expose
    @SerializedName("VIEWTYPE")
    val viewType:String,

    @Expose
    @SerializedName("STARTINDEX")
    val startIndex:Int,

    @Expose
    @SerializedName("LIMIT")
    val limit:Int
)
