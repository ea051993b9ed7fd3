package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as ExposedField
import com.google.gson.annotations.SerializedName

/**
 * TIMEOUT and PORT are upper-case string keys, unlike the mixed-case start and end address keys.
 */
@Keep
data class SSLRangeDiscoveryBody(
    @SerializedName("StartIpAddress")
    @ExposedField
    val startIpAddress: String,

    @SerializedName("EndIpAddress")
    @ExposedField
    val endIpAddress: String,

    @SerializedName("TIMEOUT")
    @ExposedField
    val timeOut: String,

    @SerializedName("PORT")
    @ExposedField
    val port: String
)
