package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is required with no defaults. keySize is a String while validity is a Long, so
 * callers turn a numeric key length into text before building this.
 */
@Keep
data class KmpCreateRequestBody(
    @field:c_2("CNAME")
    @field:a_2
    val cName: String,
    @field:c_2("ALT_NAMES")
    @field:a_2
    val altName: String,
    @field:c_2("ORGUNIT")
    @field:a_2
    val orgUnit: String,
    @field:c_2("ORG")
    @field:a_2
    val org: String,
    @field:c_2("LOCATION")
    @field:a_2
    val location: String,
    @field:c_2("STATE")
    @field:a_2
    val state: String,
    @field:c_2("COUNTRY")
    @field:a_2
    val country: String,
    @field:c_2("ALG")
    @field:a_2
    val keyAlgorithm: String,
    @field:c_2("LEN")
    @field:a_2
    val keySize: String,
    @field:c_2("SIGALG")
    @field:a_2
    val signatureAlgorithm: String,
    @field:c_2("StoreType")
    @field:a_2
    val storeType: String,
    @field:c_2("VALIDITY_TYPE")
    @field:a_2
    val validityType: String,
    @field:c_2("VALIDITY")
    @field:a_2
    val validity: Long,
    @field:c_2("PASSWORD")
    @field:a_2
    val password: String,
    @field:c_2("EMAIL_ADDRESS")
    @field:a_2
    val email: String
)
