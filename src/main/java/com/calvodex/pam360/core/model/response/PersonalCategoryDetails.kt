/*
 * Gson model of a personal category's identity: icon, id, name and whether it is a default
 * category.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PersonalCategoryDetails (

    @Expose
    @SerializedName("CATEGORYICON")
    val icon: String,

    @Expose
    @SerializedName("CATEGORYID")
    val id: String,

    @Expose
    @SerializedName("CATEGORYNAME")
    val name: String,

    @Expose
    @SerializedName("ISDEFAULTCATEGORY")
    val isDefault: Boolean,

    ) {

    /**
     * Read from CATEGORYTYPE but declared outside the constructor, so two categories that differ
     * only in type still compare equal.
     */
    @Expose
    @SerializedName("CATEGORYTYPE")
    var type: String? = ""

}
