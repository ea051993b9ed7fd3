package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * startIndex and limit are plain Ints. No range or sign is checked here.
 */
@Keep
data class ResourceDetailBody(
    @c_2("RESOURCEID")
    @a_2
    val resourceId: String,
    @c_2("VIEWTYPE")
    @a_2
    val viewType: String,
    @c_2("STARTINDEX")
    @a_2
    val startIndex: Int,
    @c_2("LIMIT")
    @a_2
    val limit: Int
)
