/*
 * Holds the one-time remote token read from the JSON key ONETIME_REMOTE_TOKEN.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class RemoteSessionOtpDetails(
    @Expose
    @SerializedName("ONETIME_REMOTE_TOKEN")
    val oneTimeToken:String
)
