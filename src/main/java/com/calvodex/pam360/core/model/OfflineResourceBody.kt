package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

@Keep
data class OfflineResourceBody(
    @a_2
    @c_2("STARTINDEX")
    val startIndex: Int,

    @a_2
    @c_2("LIMIT")
    val limit: Int = LIMIT,

    @a_2
    @c_2("VIEWTYPE")
    val resourceFilter: ResourceFilter? = null,

    @a_2
    @c_2("GROUPID")
    val groupId: String? = null
) {
    companion object {
        /**
         * Default for limit when the caller passes none; resourceFilter and groupId default to
         * null.
         */
        const val LIMIT = 200
    }
}
