/*
 * Body for an SSH key creation request, written by Gson under camel-case keys.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * keyLength defaults to null, and by default Gson leaves null fields out of its output.
 */
@Keep
data class KmpSSHKeyCreateBody(
    @field:SerializedName("keyName")
    @field:Expose
    val keyName: String,

    @field:SerializedName("passPhrase")
    @field:Expose
    val keyPassphrase: String,

    @field:SerializedName("comment")
    @field:Expose
    val keyComment: String,

    @field:SerializedName("keyType")
    @field:Expose
    val keyType: String,

    @field:SerializedName("length")
    @field:Expose
    val keyLength: String? = null
)
