/*
 * Builds a paged resource request: startIndex and limit must be given, while the user, group, view
 * and search fields stay null unless set.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * filterName is sent under the VIEWTYPE key, not a FILTERNAME one.
 */
@Keep
data class ResourceMetaBody(
    @Expose
    @SerializedName("STARTINDEX")
    val startIndex: Int,
    @Expose
    @SerializedName("LIMIT")
    val limit: Int,
    @Expose
    @SerializedName("USERID")
    val userId: String? = null,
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
    val searchType: String? = null
)
