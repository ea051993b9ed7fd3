/*
 * Certificate metadata that Gson maps from JSON keys differing from the property names, some
 * containing spaces or a slash; both dates are kept as unparsed strings.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming the class, which Gson fills in by
 * reflection.
 */
@Keep
data class CertMeta(
    @Expose @SerializedName("CertID") val certId: Long,
    @Expose @SerializedName("Common Name") val commonName: String,
    @Expose @SerializedName("DNS Name/FQDN") val dnsNameFQDN: String,
    @Expose @SerializedName("ExpiryDate") val expiryDate: String,
    @Expose @SerializedName("FromDate") val fromDate: String,
    @Expose @SerializedName("Issuer") val issuer: String,
    @Expose @SerializedName("KeyStrength") val keyStrength: String,
    @Expose @SerializedName("Port") val port: Int,
)
