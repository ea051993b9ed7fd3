/*
 * Gson model of one custom field in a personal category, mapping the server's CUSTOMFIELD keys
 * onto name, description, label, type and value.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.PersonalFieldType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PersonalCategoryCustomField (

    @Expose
    @SerializedName("CUSTOMFIELDCOLUMNNAME")
    val name: String,

    @Expose
    @SerializedName("CUSTOMFIELDDESCRIPTION")
    val description: String,

    @Expose
    @SerializedName("CUSTOMFIELDLABEL")
    val label: String,

    @Expose
    @SerializedName("CUSTOMFIELDTYPE")
    val type: PersonalFieldType,

    @Expose
    @SerializedName("CUSTOMFIELDVALUE")
    val value: String,

    @Expose
    @SerializedName("ISMANDATORYFIELD")
    val isMandatoryField: Boolean? = null

) {

    /**
     * Declared in the body, so priority and categoryId are left out of equals, hashCode, copy and
     * toString; copy() resets them to 0 and an empty string.
     */
    var priority: Int = 0

    var categoryId: String = ""

}
