/*
 * Carries one host or IP address, a timeout and a port for a single SSL discovery; Gson serializes
 * all three as strings.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class SSLSingleDiscoveryBody(
    @SerializedName("HOST")
    @Expose
    val hostOrIPAddress: String,

    @SerializedName("TIMEOUT")
    @Expose
    val timeOut: String,

    @SerializedName("PORT")
    @Expose
    val port: String
)
