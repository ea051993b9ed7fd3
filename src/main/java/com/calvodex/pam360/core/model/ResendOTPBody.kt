/*
 * Holds three required strings that Gson serializes under the keys firstFactorSecretKey,
 * secondFactor and userId, and none of them may be null in Kotlin.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ResendOTPBody(
    @SerializedName("firstFactorSecretKey")
    @Expose
    val firstFactorSecretKey: String,
    @SerializedName("secondFactor")
    @Expose
    val secondFactor: String,
    @SerializedName("userId")
    @Expose
    val userId: String
)
