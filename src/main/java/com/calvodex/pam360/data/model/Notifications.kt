/*
 * Holds four nullable switches: API key expiry and access-permission change notices, and hiding of
 * banner and security messages.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Each property name matches its JSON key, so Gson and kotlinx.serialization read the same fields.
 */
@Keep
@Serializable
data class Notifications(
    @Expose @SerializedName("notifyApiKeyExpiry") val notifyApiKeyExpiry: Boolean?,
    @Expose @SerializedName("notifyChangeInAccessPermission") val notifyChangeInAccessPermission: Boolean?,
    @Expose @SerializedName("hideBannerMessage") val hideBannerMessage: Boolean?,
    @Expose @SerializedName("hideSecurityMessage") val hideSecurityMessage: Boolean?,
)
