/*
 * Describes one advanced-search column that Gson reads from the SEARCHCOLUMN,
 * SEARCHCOLUMNDISPLAYNAME and SEARCHTYPE keys.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class AdvancedSearchFilter(
    @Expose @SerializedName("SEARCHCOLUMN") val searchColumn: String,
    @Expose @SerializedName("SEARCHCOLUMNDISPLAYNAME") val searchColumnDisplayName: String,
    @Expose @SerializedName("SEARCHTYPE") val searchType: String
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it; it
     * starts empty and can be changed.
     */
    var searchValue: String = ""
}
