package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as ExposedField
import com.google.gson.annotations.SerializedName

@Keep
data class SSHKeyDetail(
    @SerializedName("CreatedBy")
    @ExposedField
    val createdBy: String,

    @SerializedName("CreationTime")
    @ExposedField
    val creationTime: String,

    @SerializedName("FingerPrint")
    @ExposedField
    val fingerPrint: String,

    @SerializedName("KeyLength")
    @ExposedField
    val keyLength: String,

    @SerializedName("KeyName")
    @ExposedField
    val keyName: String,

    @SerializedName("KeyType")
    @ExposedField
    val keyType: String,

    @SerializedName("isPassphraseAvailable")
    @ExposedField
    val isPassphraseAvailable: Boolean
)
