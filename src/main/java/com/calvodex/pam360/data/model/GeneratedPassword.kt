/*
 * Holds a generated password that Gson reads from the JSON key PASSWORD, plus an optional viewTag.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class GeneratedPassword(
    @Expose @SerializedName("PASSWORD") val generatedPassword:String,
    var viewTag:String?=null
)
