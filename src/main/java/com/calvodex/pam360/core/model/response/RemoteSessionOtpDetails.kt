package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * The token is non-nullable, so a response without it cannot be represented.
 */
@Keep
data class RemoteSessionOtpDetails(
    @field:c_2("ONETIME_REMOTE_TOKEN")
    @field:a_2
    val oneTimeToken: String
)
