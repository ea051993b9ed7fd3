/*
 * Holds the high availability settings block, which has one optional timer value. It supports Gson
 * through the "HAStatusCheckTimer" key and kotlinx.serialization through
 * HighAvailabilitySerializer.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import app.model.HighAvailabilitySerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@Keep
@Serializable
data class HighAvailability(
        @SerializedName("HAStatusCheckTimer")
        @Expose
        val hAStatusCheckTimer: Int?
) {
    /** Called by HighAvailabilitySerializer: bit n of [seen0] is set when element n was read; every element is required. */
    internal constructor(seen0: Int, hAStatusCheckTimer: Int?, serializationConstructorMarker: Nothing?) : this(hAStatusCheckTimer.also { if (0x1 != (seen0 and 0x1)) throwMissingFieldException(seen0, 0x1, HighAvailabilitySerializer.instance.descriptor) })

    companion object {
        fun serializer(): KSerializer<HighAvailability> = HighAvailabilitySerializer.instance

        @JvmStatic
        internal fun `write$Self$model_pmpCnRelease`(self: HighAvailability, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Element 0 is written with the built-in Int serializer and may be null.
            output.encodeNullableSerializableElement(serialDesc, 0, Int.serializer(), self.hAStatusCheckTimer)
        }
    }
}
