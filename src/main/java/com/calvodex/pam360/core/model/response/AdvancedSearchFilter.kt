package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

@Keep
data class AdvancedSearchFilter(
    @a_2 @c_2("SEARCHCOLUMN") val searchColumn: String,
    @a_2 @c_2("SEARCHCOLUMNDISPLAYNAME") val searchColumnDisplayName: String,
    @a_2 @c_2("SEARCHTYPE") val searchType: String
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it.
     */
    var searchValue: String = ""
}
