/*
 * Gson maps the JSON key PASSWORD onto password; @Keep protects the class from shrinking.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class AccountPassword(@Expose @SerializedName("PASSWORD") val password: String)
