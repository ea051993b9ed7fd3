/*
 * Pairs a category's custom fields, wrapped in a list holder, with its default fields, which start
 * as an empty list.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import i6.a_2
import i6.c_2

@Keep
data class PersonalCategoryFieldsResponse(
    @c_2("CUSTOM FIELD")
    @a_2
    val customFields: PersonalCategoryCustomFieldList,
    @c_2("DEFAULT FIELD")
    @a_2
    var defaultFields: List<PersonalCategoryDefaultField> = listOf()
) {
    @Keep
    data class PersonalCategoryCustomFieldList(
        val list: List<PersonalCategoryCustomField>
    )
}
