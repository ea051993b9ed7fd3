/*
 * Carries the start and end IP address, timeout and port of a ranged SSL discovery request as JSON
 * fields, all as strings.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class SSLRangeDiscoveryBody(
    @Expose @SerializedName("StartIpAddress") val startIpAddress: String,
    @Expose @SerializedName("EndIpAddress") val endIpAddress: String,
    @Expose @SerializedName("TIMEOUT") val timeOut: String,
    @Expose @SerializedName("PORT") val port: String
)
