/*
 * Gson model of a paged account listing: total and fetched row counts plus account names.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PersonalCategoryAccountsResponse (

    @Expose
    @SerializedName("TOTALROWS")
    val totalRows: Int,

    @Expose
    @SerializedName("ROWSFETCHED")
    val fetchedRows: Int,

    @Expose
    @SerializedName("ACCOUNT LIST")
    val accounts: AccountsList

) {

    /**
     * Gson fills list only from a key named exactly list, because it has no serialized name.
     */
    @Keep
    data class AccountsList (

        val list: List<String>

        )

}
