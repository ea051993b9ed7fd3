package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only keyLength may be omitted; it defaults to null and, like keySize elsewhere, is a String.
 */
@Keep
data class KmpSSHKeyCreateBody(
    @field:c_2("keyName")
    @field:a_2
    val keyName: String,

    @field:c_2("passPhrase")
    @field:a_2
    val keyPassphrase: String,

    @field:c_2("comment")
    @field:a_2
    val keyComment: String,

    @field:c_2("keyType")
    @field:a_2
    val keyType: String,

    @field:c_2("length")
    @field:a_2
    val keyLength: String? = null
)
