/*
 * Gson request body carrying a paging window for personal categories as STARTINDEX and LIMIT.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PersonalCategoriesBody(
    @Expose
    @SerializedName("STARTINDEX")
    val startIndex: Int,

    @Expose
    @SerializedName("LIMIT")
    val limit: Int
)
