/*
 * Holds a page of personal categories: the list (null when absent), the default category id ("1"
 * unless given), and row counts kept as strings.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import i6.a_2
import i6.c_2

@Keep
data class PersonalCategoryResponse(
    @c_2("CATEGORY LIST")
    @a_2
    val categoryList: List<PersonalCategoryDetails>? = null,
    @c_2("DEFAULTCATEGORYID")
    @a_2
    val defaultCategoryId: String = "1",
    @c_2("ROWSFETCHED")
    @a_2
    val rowsFetched: String,
    @c_2("TOTALROWS")
    @a_2
    val totalRows: String
)
