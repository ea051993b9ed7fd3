/*
 * Gson reply for a personal category's accounts, with the TOTALROWS and ROWSFETCHED counts beside
 * the list.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

@Keep
data class PersonalCategoryAccountsResponse(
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
     * Rows stay as org.json JSONObject values, so their fields are read by key rather than through
     * typed properties.
     */
    @Keep
    data class AccountsList(
        val list: List<JSONObject>
    )
}
