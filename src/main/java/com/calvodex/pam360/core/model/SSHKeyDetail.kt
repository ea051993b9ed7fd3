/*
 * Maps one SSH key's details from JSON through Gson, binding each property to the JSON key named
 * in its @SerializedName.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Key length and creation time stay strings with no parsing; only the passphrase flag is typed, as
 * a Boolean.
 */
@Keep
data class SSHKeyDetail(
    @SerializedName("CreatedBy")
    @Expose
    val createdBy: String,

    @SerializedName("CreationTime")
    @Expose
    val creationTime: String,

    @SerializedName("FingerPrint")
    @Expose
    val fingerPrint: String,

    @SerializedName("KeyLength")
    @Expose
    val keyLength: String,

    @SerializedName("KeyName")
    @Expose
    val keyName: String,

    @SerializedName("KeyType")
    @Expose
    val keyType: String,

    @SerializedName("isPassphraseAvailable")
    @Expose
    val isPassphraseAvailable: Boolean
)
