/*
 * Gson model whose single TOTP key maps to totp, which has no default.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class TotpDetails(

    @Expose
    @SerializedName("TOTP")
    val totp: String
)
