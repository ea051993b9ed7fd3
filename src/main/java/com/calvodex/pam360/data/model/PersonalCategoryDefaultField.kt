/*
 * Holds one built-in field of a personal category with its label, type and optional mandatory
 * flag.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import i6.a_2
import i6.c_2

@Keep
data class PersonalCategoryDefaultField(
    @c_2("FIELDCOLUMNNAME")
    @a_2
    val name: String,
    @c_2("FIELDLABEL")
    @a_2
    val label: String,
    @c_2("FIELDTYPE")
    @a_2
    val type: PersonalFieldType,
    @c_2("ISMANDATORYFIELD")
    @a_2
    val isMandatoryField: Boolean? = null
) {
    /**
     * These are left out of equals and copy.
     */
    var priority: Int = 0
    var categoryId: String = ""
}
