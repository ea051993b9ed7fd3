/*
 * Gson model of one custom field: its column name, display label, value and a type decoded into
 * CustomFieldType.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * customFieldValue is a plain string for every type, so a Numeric or Date value must be parsed by
 * its reader.
 */
@Keep
data class CustomFieldDetail(
    @Expose
    @SerializedName("CUSTOMFIELDCOLUMNNAME")
    val customFieldColumnName: String,

    @Expose
    @SerializedName("CUSTOMFIELDLABEL")
    val customFieldLabel: String,

    @Expose
    @SerializedName("CUSTOMFIELDTYPE")
    val customFieldType: CustomFieldType,

    @Expose
    @SerializedName("CUSTOMFIELDVALUE")
    val customFieldValue: String,
)
