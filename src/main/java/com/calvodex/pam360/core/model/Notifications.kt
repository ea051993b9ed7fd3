package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import com.google.gson.annotations.Expose as ExposedField
import com.google.gson.annotations.SerializedName

/**
 * All four flags are nullable; treat null as unset, distinct from false, when deciding to notify
 * or hide.
 */
@Keep
@Serializable
data class Notifications(
    @SerializedName("notifyApiKeyExpiry")       @ExposedField val notifyApiKeyExpiry : Boolean?,
    @SerializedName("notifyChangeInAccessPermission")       @ExposedField val notifyChangeInAccessPermission : Boolean?,
    @SerializedName("hideBannerMessage")       @ExposedField val hideBannerMessage : Boolean?,
    @SerializedName("hideSecurityMessage") @ExposedField  val hideSecurityMessage: Boolean?,
)
