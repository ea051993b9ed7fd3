/*
 * Gson model of one built-in field of a personal category: column name, label, type and an
 * optional mandatory flag.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.PersonalFieldType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PersonalCategoryDefaultField (

    @Expose
    @SerializedName("FIELDCOLUMNNAME")
    val name: String,

    @Expose
    @SerializedName("FIELDLABEL")
    val label: String,

    @Expose
    @SerializedName("FIELDTYPE")
    val type: PersonalFieldType,

    @Expose
    @SerializedName("ISMANDATORYFIELD")
    val isMandatoryField: Boolean? = null

) {

    /**
     * Body properties, so equality ignores them, and copy() gives priority 0 and an empty
     * categoryId.
     */
    var priority: Int = 0

    var categoryId: String = ""

}
