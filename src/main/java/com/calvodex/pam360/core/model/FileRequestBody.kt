/*
 * Request body for Gson carrying the given IDs, plus two string flags computed at construction
 * from which IDs are null.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class FileRequestBody(
    @Expose @SerializedName("PASSWDID") val passwordId: String?,
    @Expose @SerializedName("ACCOUNTID") val accountId: String?,
    @Expose @SerializedName("RESOURCEID") val resourceId: String?,
    @Expose @SerializedName("CUSTOMFIELDCOLUMNNAME") val customFieldColumnName: String?,
) {
    /**
     * A string, not a Boolean: "true" only when a column name is given.
     */
    @Expose
    @SerializedName("ISCUSTOMFIELD")
    var isCustomField: String = if (customFieldColumnName != null) "true" else "false"

    /**
     * ACCOUNT only when both the column name and the account ID are set; otherwise RESOURCE.
     */
    @Expose
    @SerializedName("CUSTOMFIELDTYPE")
    private val customFieldType: String =
        if (customFieldColumnName != null && accountId != null) "ACCOUNT" else "RESOURCE"
}
