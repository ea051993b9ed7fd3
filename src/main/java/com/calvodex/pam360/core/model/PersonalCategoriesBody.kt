/*
 * A paging request body that carries a start index and a limit under the upper-case JSON keys
 * STARTINDEX and LIMIT.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PersonalCategoriesBody(
    @field:Expose
    @SerializedName("STARTINDEX")
    val startIndex: Int,
    @field:Expose
    @SerializedName("LIMIT")
    val limit: Int
)
