package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import com.google.gson.annotations.Expose as ExposedField
import com.google.gson.annotations.SerializedName

/**
 * Every flag is nullable, so callers must handle null separately from false.
 */
@Keep
@Serializable
data class Miscellaneous(
    @SerializedName("enableCertificateFeature")       @ExposedField val enableCertificateFeature : Boolean?,
    @SerializedName("enableSSHSplit")       @ExposedField val enableSSHSplit : Boolean?,
    @SerializedName("enableSSHKeyFeature")       @ExposedField val enableSSHKeyFeature : Boolean?,
)
