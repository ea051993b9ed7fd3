/*
 * Search filter whose column and type come from JSON, while the search value is set later.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class AdvancedSearchFilter(
    @SerializedName("SEARCHCOLUMN")
    @Expose
    val searchColumn: String,

    @SerializedName("SEARCHCOLUMNDISPLAYNAME")
    @Expose
    val searchColumnDisplayName: String,

    @SerializedName("SEARCHTYPE")
    @Expose
    val searchType: String,
) {

    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it; it stays
     * empty until assigned.
     */
    var searchValue: String = ""

    /**
     * An empty companion lets extensions be declared on AdvancedSearchFilter.Companion.
     */
    companion object
}
