package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * ExpiryDate and FromDate are kept as raw strings; nothing here parses or checks their format.
 */
@Keep
data class CertMeta(
    @a_2 @c_2("CertID") val certId: Long,
    @a_2 @c_2("Common Name") val commonName: String,
    @a_2 @c_2("DNS Name/FQDN") val dnsNameFQDN: String,
    @a_2 @c_2("ExpiryDate") val expiryDate: String,
    @a_2 @c_2("FromDate") val fromDate: String,
    @a_2 @c_2("Issuer") val issuer: String,
    @a_2 @c_2("KeyStrength") val keyStrength: String,
    @a_2 @c_2("Port") val port: Int,
)
