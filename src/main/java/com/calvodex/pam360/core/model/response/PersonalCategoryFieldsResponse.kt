/*
 * Gson model of a personal category's field layout: custom fields are wrapped in an object under
 * CUSTOM FIELD, and built-in fields are a plain list under DEFAULT FIELD.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PersonalCategoryFieldsResponse (

    @Expose
    @SerializedName("CUSTOM FIELD")
    val customFields: PersonalCategoryCustomFieldList,

    @Expose
    @SerializedName("DEFAULT FIELD")
    var defaultFields: List<PersonalCategoryDefaultField> = listOf()

) {

    /**
     * Wrapper whose list is read from a key named exactly list.
     */
    @Keep
    data class PersonalCategoryCustomFieldList(

        val list: List<PersonalCategoryCustomField>

    )

}
