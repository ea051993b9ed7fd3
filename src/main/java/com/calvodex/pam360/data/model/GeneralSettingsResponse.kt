/*
 * Holds general settings as eleven typed sections, one per JSON key, readable by Gson or
 * kotlinx.serialization. Each property name equals its serialized name, so both libraries read the
 * same keys. Five sections are nullable and may be absent, while the other six are declared
 * non-null.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Keep stops the shrinker from removing or renaming these fields, which Gson reads by reflection.
 * Expose matters only when Gson is built to skip fields without it.
 */
@Keep
@Serializable
data class GeneralSettingsResponse(
    @Expose
    @SerializedName("userManagement")
    val userManagement: UserManagement,
    @Expose
    @SerializedName("miscellaneous")
    val miscellaneous: Miscellaneous?,
    @Expose
    @SerializedName("resourcePasswordCreation")
    val resourcePasswordCreation: ResourcePasswordCreation,
    @Expose
    @SerializedName("personalPasswords")
    val personalPasswords: PersonalPasswords,
    @Expose
    @SerializedName("resourceGroupManagement")
    val resourceGroupManagement: ResourceGroupManagement?,
    @Expose
    @SerializedName("passwordReset")
    val passwordReset: PasswordReset,
    @Expose
    @SerializedName("userSpecificSettings")
    val userSpecificSettings: UserSpecificSettings,
    @Expose
    @SerializedName("passwordRetrieval")
    val passwordRetrieval: PasswordRetrieval,
    @Expose
    @SerializedName("notifications")
    val notifications: Notifications?,
    @Expose
    @SerializedName("usageStatisticsCollection")
    val usageStatisticsCollection: UsageStatisticsCollection?,
    @Expose
    @SerializedName("highAvailability")
    val highAvailability: HighAvailability?
)
