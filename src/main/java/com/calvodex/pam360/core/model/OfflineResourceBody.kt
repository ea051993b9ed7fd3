/*
 * Gson request body for fetching one page of resources, where STARTINDEX is the page offset and
 * LIMIT is its size.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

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
         * Default page size used when the caller passes no limit.
         */
        const val LIMIT = 200
    }
}
