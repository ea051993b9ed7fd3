/*
 * Models the passphrase status reply: the JSON key PASSPHRASESTATUS holds a Status pairing a
 * configured flag with one of three Info states.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PersonalPassphraseInfo(
    @Expose
    @SerializedName("PASSPHRASESTATUS")
    val status: Status
) {
    companion object {
        /**
         * Builds a Status from its two values without going through JSON.
         */
        fun createStatus(isPassPhraseConfigured: Boolean, info: Status.Info) = Status(isPassPhraseConfigured, info)
    }

    @Keep
    data class Status(
        val isPassphraseConfigured: Boolean,
        val info: Info
    ) {
        @Keep
        enum class Info(val rawName: String) {
            NEED("PASSPHRASE_NEED"),
            NOT_NEED("PASSPHRASE_NOT_NEED"),
            NOT_SET("PASSPHRASE_NOT_SET")
        }
    }
}
