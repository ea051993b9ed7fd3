/*
 * Holds the account and resource identifiers, which Gson maps to and from the upper-case ACCOUNTID
 * and RESOURCEID keys.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class AccountDetailBody(
    @Expose @SerializedName("ACCOUNTID") val accountId: String,
    @Expose @SerializedName("RESOURCEID") val resourceId: String
)
