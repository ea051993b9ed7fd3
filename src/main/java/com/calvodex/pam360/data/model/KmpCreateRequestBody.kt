/*
 * Carries the subject details, key algorithm and size, signature algorithm, store type, validity
 * and password for one create request, as an immutable value with generated equality and copy.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import i6.a_2
import i6.c_2

/**
 * Every field is a String except validity, which is a Long, so keySize is passed as text.
 */
@Keep
data class KmpCreateRequestBody(
    @a_2 @c_2("CNAME")
    val cName: String,

    @a_2 @c_2("ALT_NAMES")
    val altName: String,

    @a_2 @c_2("ORGUNIT")
    val orgUnit: String,

    @a_2 @c_2("ORG")
    val org: String,

    @a_2 @c_2("LOCATION")
    val location: String,

    @a_2 @c_2("STATE")
    val state: String,

    @a_2 @c_2("COUNTRY")
    val country: String,

    @a_2 @c_2("ALG")
    val keyAlgorithm: String,

    @a_2 @c_2("LEN")
    val keySize: String,

    @a_2 @c_2("SIGALG")
    val signatureAlgorithm: String,

    @a_2 @c_2("StoreType")
    val storeType: String,

    @a_2 @c_2("VALIDITY_TYPE")
    val validityType: String,

    @a_2 @c_2("VALIDITY")
    val validity: Long,

    @a_2 @c_2("PASSWORD")
    val password: String,

    @a_2 @c_2("EMAIL_ADDRESS")
    val email: String
)
