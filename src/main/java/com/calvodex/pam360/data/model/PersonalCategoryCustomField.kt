/*
 * Holds one custom field of a personal category, with its type and value; the mandatory flag is
 * null when not given.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import i6.a_2
import i6.c_2

@Keep
data class PersonalCategoryCustomField(
    @c_2("CUSTOMFIELDCOLUMNNAME")
    @a_2
    val name: String,
    @c_2("CUSTOMFIELDDESCRIPTION")
    @a_2
    val description: String,
    @c_2("CUSTOMFIELDLABEL")
    @a_2
    val label: String,
    @c_2("CUSTOMFIELDTYPE")
    @a_2
    val type: PersonalFieldType,
    @c_2("CUSTOMFIELDVALUE")
    @a_2
    val value: String,
    @c_2("ISMANDATORYFIELD")
    @a_2
    val isMandatoryField: Boolean? = null
) {
    /**
     * Body properties, so equals and copy ignore them.
     */
    var priority: Int = 0
    var categoryId: String = ""
}
