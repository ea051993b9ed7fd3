/*
 * Request body naming a password by PASSWDID, with a REASON and a TICKETID that may each be null.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class AccountPasswordBody(

    @SerializedName("REASON")
    @Expose
    val reason: String?,

    @SerializedName("PASSWDID")
    @Expose
    val passwordId: String,

    @SerializedName("TICKETID")
    @Expose
    val ticketId: String?
)
