/*
 * Describes one listed certificate signing request, which Gson maps from upper-case JSON keys,
 * except isPassword, which keeps its camel-case key.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class CSRListDetail(
    @Expose @SerializedName("CREATED_BY") val createdBy: String,
    @Expose @SerializedName("KEYALGORITHM") val keyAlgorithm: String,
    @Expose @SerializedName("KEYSTORE_TYPE") val keyStoreType: String,
    @Expose @SerializedName("isPassword") val isPassword: Boolean,
    @Expose @SerializedName("CSR_ID") val csrId: Long,
    @Expose @SerializedName("KEY_STRENGTH") val keyStrength: Long,
    @Expose @SerializedName("DOMAIN_NAME") val domainName: String,
    @Expose @SerializedName("LOGIN_ID") val loginId: Long,
    @Expose @SerializedName("CREATED_DATE") val createdDate: String,
    @Expose @SerializedName("VALIDITY") val validity: String,
    @Expose @SerializedName("SIGNATURE_ALGORITHM") val signatureAlgorithm: String,
    @Expose @SerializedName("NOTIFY_EMAIL") val notifyEmail: String
)
