/*
 * Holds one personal category's icon, id, name and default flag.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import i6.a_2
import i6.c_2

@Keep
data class PersonalCategoryDetails(
    @c_2("CATEGORYICON")
    @a_2
    val icon: String,
    @c_2("CATEGORYID")
    @a_2
    val id: String,
    @c_2("CATEGORYNAME")
    @a_2
    val name: String,
    @c_2("ISDEFAULTCATEGORY")
    @a_2
    val isDefault: Boolean
) {
    /**
     * Body property, so it starts empty and equals and copy ignore it.
     */
    @c_2("CATEGORYTYPE")
    @a_2
    val type: String = ""
}
