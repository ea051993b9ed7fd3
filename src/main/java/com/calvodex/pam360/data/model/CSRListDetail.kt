/*
 * Holds one CSR list entry parsed from JSON by Gson, with each property bound to its JSON key
 * through SerializedName. Expose marks every field, so all of them are still read and written when
 * Gson is set to exclude fields without that annotation.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from renaming or removing this class, which Gson's reflection-based
 * mapping depends on. Gson does not enforce Kotlin non-null types, so a missing key can leave a
 * String property here holding null.
 */
@Keep
data class CSRListDetail(
    @SerializedName("CREATED_BY")
    @Expose
    val createdBy: String,
    @SerializedName("KEYALGORITHM")
    @Expose
    val keyAlgorithm: String,
    @SerializedName("KEYSTORE_TYPE")
    @Expose
    val keyStoreType: String,
    @SerializedName("isPassword")
    @Expose
    val isPassword: Boolean,
    @SerializedName("CSR_ID")
    @Expose
    val csrId: Long,
    @SerializedName("KEY_STRENGTH")
    @Expose
    val keyStrength: Long,
    @SerializedName("DOMAIN_NAME")
    @Expose
    val domainName: String,
    @SerializedName("LOGIN_ID")
    @Expose
    val loginId: Long,
    @SerializedName("CREATED_DATE")
    @Expose
    val createdDate: String,
    @SerializedName("VALIDITY")
    @Expose
    val validity: String,
    @SerializedName("SIGNATURE_ALGORITHM")
    @Expose
    val signatureAlgorithm: String,
    @SerializedName("NOTIFY_EMAIL")
    @Expose
    val notifyEmail: String,
)
