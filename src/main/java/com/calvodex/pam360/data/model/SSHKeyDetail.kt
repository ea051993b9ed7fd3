/*
 * Holds one SSH key's details as parsed from JSON, each property filled from the key named in its
 * @SerializedName. Length and creation time stay text, not numbers.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class SSHKeyDetail(
    @Expose @SerializedName("CreatedBy") val createdBy: String,
    @Expose @SerializedName("CreationTime") val creationTime: String,
    @Expose @SerializedName("FingerPrint") val fingerPrint: String,
    @Expose @SerializedName("KeyLength") val keyLength: String,
    @Expose @SerializedName("KeyName") val keyName: String,
    @Expose @SerializedName("KeyType") val keyType: String,
    @Expose @SerializedName("isPassphraseAvailable") val isPassphraseAvailable: Boolean
)
