/*
 * Paged query body for resources. `startIndex` and `limit` go under STARTINDEX and LIMIT, while
 * `filterName` is written under the VIEWTYPE key. The group field and the three search fields
 * default to null.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ResourceMetaBody(

    @Expose
    @SerializedName("STARTINDEX")
    val startIndex: Int,

    @Expose
    @SerializedName("LIMIT")
    val limit: Int,

    @Expose
    @SerializedName("VIEWTYPE")
    val filterName: String? = null,

    @Expose
    @SerializedName("GROUPID")
    val groupId: String? = null,

    @Expose
    @SerializedName("SEARCHCOLUMN")
    val searchColumn: String? = null,

    @Expose
    @SerializedName("SEARCHVALUE")
    val searchValue: String? = null,

    @Expose
    @SerializedName("SEARCHTYPE")
    val searchType: String? = null,
)
