/*
 * Holds the paging request body that Gson serializes under upper-case JSON keys: a start offset, a
 * page size defaulting to LIMIT, and optional view-type and group filters.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.calvodex.pam360.util.ResourceFilter

@Keep
data class OfflineResourceBody(
    @Expose
    @SerializedName("STARTINDEX")
    val startIndex: Int,

    @Expose
    @SerializedName("LIMIT")
    val limit: Int = LIMIT,

    @Expose
    @SerializedName("VIEWTYPE")
    val resourceFilter: ResourceFilter? = null,

    @Expose
    @SerializedName("GROUPID")
    val groupId: String? = null
) {
    companion object {
        /**
         * Default page size used when a caller passes no limit.
         */
        const val LIMIT = 200
    }
}
