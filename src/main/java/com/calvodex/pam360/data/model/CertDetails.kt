/*
 * Models one certificate record that Gson reads from JSON: the top-level object holds the
 * certificate's identifiers and IP address, and it nests three objects for the endpoint's
 * certificate data, the issuer and the subject. Each property takes its JSON key from
 * @SerializedName, so the Kotlin names can differ from the key names.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The property isCertInstalledMultipleServers is bound to the key spelled
 * isCertInstalledMulipleServers, so the annotation string, not the property name, must match the
 * JSON. Gson sets fields by reflection, so a missing key leaves a property null even though its
 * Kotlin type is non-null.
 */
@Keep
data class CertDetails( @Expose
                        @SerializedName("CertificateId")
                        val certificateId: String,
                        @Expose
                        @SerializedName("certtype")
                        val certtype: String,
                        @Expose
                        @SerializedName("endpoint")
                        val endpoint: EndPoint,
                        @Expose
                        @SerializedName("ipaddress")
                        val ipaddress: String,
                        @Expose
                        @SerializedName("isCertInstalledMulipleServers")
                        val isCertInstalledMultipleServers: Boolean,
                        @Expose
                        @SerializedName("issuedto")
                        val issuedTo: IssuedTo,
                        @Expose
                        @SerializedName("issuer")
                        val issuer: Issuer
) {

        /**
         * The dates and the port are kept as the raw strings from the JSON, and nothing here
         * parses them. Only publicKeyLength is numeric, and only privateKey is a flag.
         */
        @Keep
        data class EndPoint(
                @Expose
                @SerializedName("certSignAlg")
                val certSignAlg: String,
                @Expose
                @SerializedName("expiry_date")
                val expiryDate: String,
                @Expose
                @SerializedName("fingerPrint")
                val fingerPrint: String,
                @Expose
                @SerializedName("from_date")
                val fromDate: String,
                @Expose
                @SerializedName("hostName")
                val hostName: String,
                @Expose
                @SerializedName("keyalg")
                val keyalg: String,
                @Expose
                @SerializedName("port")
                val port: String,
                @Expose
                @SerializedName("PrivateKey")
                val privateKey: Boolean,
                @Expose
                @SerializedName("PublicKeyLength")
                val publicKeyLength: Int,
                @Expose
                @SerializedName("Sans")
                val sans: String,
                @Expose
                @SerializedName("serial")
                val serial: String
                )

        /**
         * Issuer and IssuedTo share the same three keys and differ only in type, so they cannot be
         * passed for one another.
         */
        @Keep
        data class Issuer(
                @Expose
                @SerializedName("cname")
                val cName: String,
                @Expose
                @SerializedName("org")
                val org: String,
                @Expose
                @SerializedName("orgunit")
                val orgUnit: String
        )

        @Keep
        data class IssuedTo(
                @Expose
                @SerializedName("cname")
                val cName: String,
                @Expose
                @SerializedName("org")
                val org: String,
                @Expose
                @SerializedName("orgunit")
                val orgUnit: String
        )
}
