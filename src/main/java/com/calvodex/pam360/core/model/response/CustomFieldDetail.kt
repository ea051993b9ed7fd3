package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.CustomFieldType
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is required and non-null; equality compares column name, label, type and value.
 */
@Keep
data class CustomFieldDetail(
    @a_2 @c_2("CUSTOMFIELDCOLUMNNAME") val customFieldColumnName: String,
    @a_2 @c_2("CUSTOMFIELDLABEL") val customFieldLabel: String,
    @a_2 @c_2("CUSTOMFIELDTYPE") val customFieldType: CustomFieldType,
    @a_2 @c_2("CUSTOMFIELDVALUE") val customFieldValue: String
)
