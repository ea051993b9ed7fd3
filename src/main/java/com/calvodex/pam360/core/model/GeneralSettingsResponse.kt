package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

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
