package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Keep stops code shrinking from removing or renaming this class. Each field's key string is
 * independent of its property name, and the flag's key is spelled differently from its property,
 * so keys must stay exactly as written.
 */
@Keep
data class CertDetails(
    @field:a_2
    @field:c_2("CertificateId")
    val certificateId: String,
    @field:a_2
    @field:c_2("certtype")
    val certtype: String,
    @field:a_2
    @field:c_2("endpoint")
    val endpoint: EndPoint,
    @field:a_2
    @field:c_2("ipaddress")
    val ipaddress: String,
    @field:a_2
    @field:c_2("isCertInstalledMulipleServers")
    val isCertInstalledMultipleServers: Boolean,
    @field:a_2
    @field:c_2("issuedto")
    val issuedTo: IssuedTo,
    @field:a_2
    @field:c_2("issuer")
    val issuer: Issuer
) {
    /**
     * Dates, port and serial stay raw strings, with no parsing or range check here; only
     * publicKeyLength is numeric.
     */
    @Keep
    data class EndPoint(
        @field:a_2
        @field:c_2("certSignAlg")
        val certSignAlg: String,
        @field:a_2
        @field:c_2("expiry_date")
        val expiryDate: String,
        @field:a_2
        @field:c_2("fingerPrint")
        val fingerPrint: String,
        @field:a_2
        @field:c_2("from_date")
        val fromDate: String,
        @field:a_2
        @field:c_2("hostName")
        val hostName: String,
        @field:a_2
        @field:c_2("keyalg")
        val keyalg: String,
        @field:a_2
        @field:c_2("port")
        val port: String,
        @field:a_2
        @field:c_2("PrivateKey")
        val privateKey: Boolean,
        @field:a_2
        @field:c_2("PublicKeyLength")
        val publicKeyLength: Int,
        @field:a_2
        @field:c_2("Sans")
        val sans: String,
        @field:a_2
        @field:c_2("serial")
        val serial: String
    )

    @Keep
    data class IssuedTo(
        @field:a_2
        @field:c_2("cname")
        val cName: String,
        @field:a_2
        @field:c_2("org")
        val org: String,
        @field:a_2
        @field:c_2("orgunit")
        val orgUnit: String
    )

    /**
     * Same keys and shape as IssuedTo, but a separate type, so values of one cannot be passed as
     * the other.
     */
    @Keep
    data class Issuer(
        @field:a_2
        @field:c_2("cname")
        val cName: String,
        @field:a_2
        @field:c_2("org")
        val org: String,
        @field:a_2
        @field:c_2("orgunit")
        val orgUnit: String
    )
}
