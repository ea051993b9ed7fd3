/*
 * Request body naming a password by PASSWDID, along with a reason and a ticket identifier that may
 * both be null.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class AccountPasswordBody(
    @Expose @SerializedName("REASON") val reason: String?,
    @Expose @SerializedName("PASSWDID") val passwordId: String,
    @Expose @SerializedName("TICKETID") val ticketId: String?
)
