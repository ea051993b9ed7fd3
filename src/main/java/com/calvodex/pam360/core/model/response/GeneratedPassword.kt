/*
 * Reads PASSWORD from JSON; viewTag can be changed and stays null unless a caller sets it.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class GeneratedPassword(@Expose @SerializedName("PASSWORD") val generatedPassword: String, var viewTag: String? = null)
