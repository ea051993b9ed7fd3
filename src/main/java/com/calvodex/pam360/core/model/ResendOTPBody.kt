package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * All three values are non-null Strings. Nothing here rejects an empty string.
 */
@Keep
data class ResendOTPBody(
    @c_2("firstFactorSecretKey")
    @a_2
    val firstFactorSecretKey: String,
    @c_2("secondFactor")
    @a_2
    val secondFactor: String,
    @c_2("userId")
    @a_2
    val userId: String
)
