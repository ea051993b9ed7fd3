/*
 * Request body whose fields Gson writes under the upper-case keys in their annotations. It covers
 * subject name parts, alternative names, key algorithm and size, signature algorithm, store type,
 * validity, password and email address.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class KmpCreateRequestBody(
    @field:SerializedName("CNAME")
    @field:Expose
    val cName: String,
    @field:SerializedName("ALT_NAMES")
    @field:Expose
    val altName: String,
    @field:SerializedName("ORGUNIT")
    @field:Expose
    val orgUnit: String,
    @field:SerializedName("ORG")
    @field:Expose
    val org: String,
    @field:SerializedName("LOCATION")
    @field:Expose
    val location: String,
    @field:SerializedName("STATE")
    @field:Expose
    val state: String,
    @field:SerializedName("COUNTRY")
    @field:Expose
    val country: String,
    @field:SerializedName("ALG")
    @field:Expose
    val keyAlgorithm: String,
    @field:SerializedName("LEN")
    @field:Expose
    val keySize: String,
    @field:SerializedName("SIGALG")
    @field:Expose
    val signatureAlgorithm: String,
    @field:SerializedName("StoreType")
    @field:Expose
    val storeType: String,
    @field:SerializedName("VALIDITY_TYPE")
    @field:Expose
    val validityType: String,
    @field:SerializedName("VALIDITY")
    @field:Expose
    val validity: Long,
    @field:SerializedName("PASSWORD")
    @field:Expose
    val password: String,
    @field:SerializedName("EMAIL_ADDRESS")
    @field:Expose
    val email: String
)
