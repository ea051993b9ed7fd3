/*
 * Gson maps the upper-case JSON key TOTP onto the lower-case property totp.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class TotpDetails(
    @Expose
    @SerializedName("TOTP")
    val totp: String
)
