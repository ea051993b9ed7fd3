/*
 * Request body carrying one account ID, which Gson writes under the JSON key ACCOUNTID.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class AccountFavouriteBody(

    @SerializedName("ACCOUNTID")
    @Expose
    val accountId: String
)
