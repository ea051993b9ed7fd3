package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

@Keep
data class FileRequestBody(
    @a_2 @c_2("PASSWDID") val passwordId: String?,
    @a_2 @c_2("ACCOUNTID") val accountId: String?,
    @a_2 @c_2("RESOURCEID") val resourceId: String?,
    @a_2 @c_2("CUSTOMFIELDCOLUMNNAME") val customFieldColumnName: String?,
) {
    /**
     * This is fixed at construction as the string "true" or "false", but as a var it can later
     * disagree with customFieldColumnName.
     */
    @a_2
    @c_2("ISCUSTOMFIELD")
    var isCustomField: String = if (customFieldColumnName != null) "true" else "false"

    /**
     * ACCOUNT needs both a column name and accountId; if either is null, this falls back to
     * RESOURCE.
     */
    @a_2
    @c_2("CUSTOMFIELDTYPE")
    private val customFieldType: String =
        if (customFieldColumnName != null && accountId != null) "ACCOUNT" else "RESOURCE"
}
