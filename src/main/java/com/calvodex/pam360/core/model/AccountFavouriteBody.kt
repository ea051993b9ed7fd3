/*
 * Request body carrying only an account identifier, which Gson writes under the ACCOUNTID key.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class AccountFavouriteBody(
    @Expose @SerializedName("ACCOUNTID") val accountId: String
)
