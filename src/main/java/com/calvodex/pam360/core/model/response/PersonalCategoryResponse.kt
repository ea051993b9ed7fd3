/*
 * Gson model of a personal category list reply; server keys such as "CATEGORY LIST" contain
 * spaces, so each property names its key explicitly.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor Gson can call, and absent
 * keys keep "1", "" or null.
 */
@Keep
data class PersonalCategoryResponse(
    @field:SerializedName("CATEGORY LIST")
    @field:Expose
    val categoryList: List<PersonalCategoryDetails>? = null,
    @field:SerializedName("DEFAULTCATEGORYID")
    @field:Expose
    val defaultCategoryId: String = "1",
    @field:SerializedName("ROWSFETCHED")
    @field:Expose
    val rowsFetched: String = "",
    @field:SerializedName("TOTALROWS")
    @field:Expose
    val totalRows: String = ""
)
