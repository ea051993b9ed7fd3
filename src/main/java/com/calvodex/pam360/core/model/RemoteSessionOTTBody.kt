package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are nullable, so a body may carry neither a reason nor a ticket.
 */
@Keep
data class RemoteSessionOTTBody(
    @c_2("REASON")
    @a_2
    val reason: String?,
    @c_2("TICKETID")
    @a_2
    val ticketId: String?
)
