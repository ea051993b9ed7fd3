/*
 * Holds one TOTP entry for Gson, which binds the upper-case JSON keys to these fields; name and
 * secret are required, while algorithm, digits, validity and notes may be null and stay unparsed
 * strings.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class TotpDetailsBody(
    @Expose
    @SerializedName("ACCOUNTNAME")
    val accountName: String,
    @Expose
    @SerializedName("TOTP_SECRET")
    val totpSecret: String,
    @Expose
    @SerializedName("TOTP_ALGORITHM")
    val totpAlgorithm: String?,
    @Expose
    @SerializedName("TOTP_DIGITS")
    val totpDigits: String?,
    @Expose
    @SerializedName("TOTP_VALIDITY")
    val totpValidity: String?,
    @Expose
    @SerializedName("NOTES")
    val notes: String?
)
