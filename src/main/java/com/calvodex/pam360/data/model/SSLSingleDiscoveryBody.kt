/*
 * Carries one host or IP address, timeout and port for a single SSL discovery request. The address
 * goes out under the JSON key HOST.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class SSLSingleDiscoveryBody(
    @Expose @SerializedName("HOST") val hostOrIPAddress: String,
    @Expose @SerializedName("TIMEOUT") val timeOut: String,
    @Expose @SerializedName("PORT") val port: String
)
