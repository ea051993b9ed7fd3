/*
 * Carries an optional reason and ticket ID, which Gson serializes under the upper-case keys REASON
 * and TICKETID.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class RemoteSessionOTTBody(
    @SerializedName("REASON")
    @Expose
    val reason: String?,
    @SerializedName("TICKETID")
    @Expose
    val ticketId: String?
)
