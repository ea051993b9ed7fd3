/*
 * Request body carrying two nullable strings under the JSON keys REASON and TICKETID.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class RemoteSessionOTTBody(
    @Expose
    @SerializedName("REASON")
    val reason:String?,
    @Expose
    @SerializedName("TICKETID")
    val ticketId:String?
)
