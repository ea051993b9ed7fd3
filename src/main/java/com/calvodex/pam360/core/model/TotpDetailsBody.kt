package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Account name and secret are required; algorithm, digits and validity may be null and are carried
 * as strings.
 */
@Keep
data class TotpDetailsBody(
    @a_2
    @c_2("ACCOUNTNAME")
    val accountName: String,
    @a_2
    @c_2("TOTP_SECRET")
    val totpSecret: String,
    @a_2
    @c_2("TOTP_ALGORITHM")
    val totpAlgorithm: String?,
    @a_2
    @c_2("TOTP_DIGITS")
    val totpDigits: String?,
    @a_2
    @c_2("TOTP_VALIDITY")
    val totpValidity: String?,
    @a_2
    @c_2("NOTES")
    val notes: String?
)
