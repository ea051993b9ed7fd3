package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Counts arrive as strings rather than numbers. A missing category list stays null, and
 * defaultCategoryId falls back to "1".
 */
@Keep
data class PersonalCategoryResponse(
    @field:c_2("CATEGORY LIST")
    @field:a_2
    val categoryList: List<PersonalCategoryDetails>? = null,
    @field:c_2("DEFAULTCATEGORYID")
    @field:a_2
    val defaultCategoryId: String = "1",
    @field:c_2("ROWSFETCHED")
    @field:a_2
    val rowsFetched: String = "",
    @field:c_2("TOTALROWS")
    @field:a_2
    val totalRows: String = ""
)
