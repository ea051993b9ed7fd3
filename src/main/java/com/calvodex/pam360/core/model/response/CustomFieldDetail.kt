/*
 * Reads one custom field's column name, label, type and value from JSON keys, so Gson must be able
 * to build a CustomFieldType from the CUSTOMFIELDTYPE value.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.CustomFieldType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class CustomFieldDetail(
    @Expose @SerializedName("CUSTOMFIELDCOLUMNNAME") val customFieldColumnName: String,
    @Expose @SerializedName("CUSTOMFIELDLABEL") val customFieldLabel: String,
    @Expose @SerializedName("CUSTOMFIELDTYPE") val customFieldType: CustomFieldType,
    @Expose @SerializedName("CUSTOMFIELDVALUE") val customFieldValue: String
)
