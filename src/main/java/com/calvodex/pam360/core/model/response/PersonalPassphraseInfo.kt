/*
 * Gson model of the personal passphrase state, nesting a Status object under the
 * "PASSPHRASESTATUS" key.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PersonalPassphraseInfo(
    @field:SerializedName("PASSPHRASESTATUS")
    @field:Expose
    val status: Status
) {

    @Keep
    data class Status(
        val isPassphraseConfigured: Boolean,
        val info: Info
    ) {

        @Keep
        enum class Info(val rawName: String) {

            NEED("PASSPHRASE_NEED"),

            NOT_NEED("PASSPHRASE_NOT_NEED"),

            NOT_SET("PASSPHRASE_NOT_SET");

        }

    }

    /**
     * Empty companion gives a receiver for companion extension functions.
     */
    companion object
}
