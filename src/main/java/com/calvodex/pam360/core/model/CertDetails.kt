/*
 * Gson model of a certificate record, with the endpoint it was found on, its subject and its
 * issuer nested as separate classes. Each property is annotated on its backing field, which Gson
 * reads and writes by reflection. Each also carries @Expose, so it is kept when Gson is set to
 * skip fields without that annotation. @Keep stops shrinking from removing or renaming these
 * classes.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class CertDetails(
    @field:Expose
    @field:SerializedName("CertificateId")
    val certificateId: String,
    @field:Expose
    @field:SerializedName("certtype")
    val certtype: String,
    @field:Expose
    @field:SerializedName("endpoint")
    val endpoint: EndPoint,
    @field:Expose
    @field:SerializedName("ipaddress")
    val ipaddress: String,
    @field:Expose
    @field:SerializedName("isCertInstalledMulipleServers")
    val isCertInstalledMultipleServers: Boolean,
    @field:Expose
    @field:SerializedName("issuedto")
    val issuedTo: IssuedTo,
    @field:Expose
    @field:SerializedName("issuer")
    val issuer: Issuer
) {
    /**
     * Endpoint values arrive as raw strings, including both dates and the port, so callers must do
     * any date or number parsing; only the key length and private-key flag are typed here.
     */
    @Keep
    data class EndPoint(
        @field:Expose
        @field:SerializedName("certSignAlg")
        val certSignAlg: String,
        @field:Expose
        @field:SerializedName("expiry_date")
        val expiryDate: String,
        @field:Expose
        @field:SerializedName("fingerPrint")
        val fingerPrint: String,
        @field:Expose
        @field:SerializedName("from_date")
        val fromDate: String,
        @field:Expose
        @field:SerializedName("hostName")
        val hostName: String,
        @field:Expose
        @field:SerializedName("keyalg")
        val keyalg: String,
        @field:Expose
        @field:SerializedName("port")
        val port: String,
        @field:Expose
        @field:SerializedName("PrivateKey")
        val privateKey: Boolean,
        @field:Expose
        @field:SerializedName("PublicKeyLength")
        val publicKeyLength: Int,
        @field:Expose
        @field:SerializedName("Sans")
        val sans: String,
        @field:Expose
        @field:SerializedName("serial")
        val serial: String
    )

    /**
     * Reads the same cname, org and orgunit keys as Issuer, so the two differ only by which parent
     * key holds them.
     */
    @Keep
    data class IssuedTo(
        @field:Expose
        @field:SerializedName("cname")
        val cName: String,
        @field:Expose
        @field:SerializedName("org")
        val org: String,
        @field:Expose
        @field:SerializedName("orgunit")
        val orgUnit: String
    )

    @Keep
    data class Issuer(
        @field:Expose
        @field:SerializedName("cname")
        val cName: String,
        @field:Expose
        @field:SerializedName("org")
        val org: String,
        @field:Expose
        @field:SerializedName("orgunit")
        val orgUnit: String
    )
}
