/*
 * Gson model holding the one-time remote session token read from "ONETIME_REMOTE_TOKEN".
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class RemoteSessionOtpDetails(
    @field:SerializedName("ONETIME_REMOTE_TOKEN")
    @field:Expose
    val oneTimeToken: String
)
