/*
 * Gson model for one certificate's metadata, mapping server JSON keys that contain spaces and
 * slashes onto Kotlin properties; dates and key strength stay raw strings, the port an integer.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class CertMeta(
    @Expose
    @SerializedName("CertID")
    val certId: Long,

    @Expose
    @SerializedName("Common Name")
    val commonName: String,

    @Expose
    @SerializedName("DNS Name/FQDN")
    val dnsNameFQDN: String,

    @Expose
    @SerializedName("ExpiryDate")
    val expiryDate: String,

    @Expose
    @SerializedName("FromDate")
    val fromDate: String,

    @Expose
    @SerializedName("Issuer")
    val issuer: String,

    @Expose
    @SerializedName("KeyStrength")
    val keyStrength: String,

    @Expose
    @SerializedName("Port")
    val port: Int
)
