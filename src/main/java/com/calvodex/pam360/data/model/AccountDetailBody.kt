/*
 * Carries the account and resource ids, serialized by Gson under the ACCOUNTID and RESOURCEID
 * keys.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class AccountDetailBody (
    @Expose @SerializedName("ACCOUNTID") val accountId: String,
    @Expose @SerializedName("RESOURCEID") val resourceId: String,
)
