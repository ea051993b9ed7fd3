package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as ExposedField
import com.google.gson.annotations.SerializedName

/**
 * Uses the same TIMEOUT and PORT string fields as SSLRangeDiscoveryBody, with one HOST in place of
 * the address pair.
 */
@Keep
data class SSLSingleDiscoveryBody(
    @SerializedName("HOST")
    @ExposedField
    val hostOrIPAddress: String,

    @SerializedName("TIMEOUT")
    @ExposedField
    val timeOut: String,

    @SerializedName("PORT")
    @ExposedField
    val port: String
)
