package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class HighAvailability(
        @SerializedName("HAStatusCheckTimer")
        @Expose
        val hAStatusCheckTimer: Int?
)
