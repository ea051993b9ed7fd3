/*
 * Holds one nullable flag for usage statistics collection, readable by Gson through its JSON key
 * and by kotlinx.serialization through UsageStatisticsCollectionSerializer. Decoding goes through
 * the internal constructor, which checks the seen-bit mask, and encoding goes through the static
 * writer in the companion.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import app.model.UsageStatisticsCollectionSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The opt-in is required because throwMissingFieldException is an internal serialization API.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@Keep
@Serializable
data class UsageStatisticsCollection(
    @Expose
    @SerializedName("enableUsageStatisticsCollection")
    val enableUsageStatisticsCollection: Boolean?
) {
    /** Called by UsageStatisticsCollectionSerializer: bit n of [seen0] is set when element n was read; every element is required. */
    internal constructor(seen0: Int, enableUsageStatisticsCollection: Boolean?, serializationConstructorMarker: Nothing?) : this(enableUsageStatisticsCollection.also { if (0x1 != (seen0 and 0x1)) throwMissingFieldException(seen0, 0x1, UsageStatisticsCollectionSerializer.instance.descriptor) })

    companion object {
        // Returns the shared serializer instance instead of building a new one.
        fun serializer(): KSerializer<UsageStatisticsCollection> = UsageStatisticsCollectionSerializer.instance

        @JvmStatic
        internal fun `write$Self$model_pmpCnRelease`(self: UsageStatisticsCollection, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Element index 0 matches seen bit 0x1 in the constructor; a null flag is encoded as
            // null, not skipped.
            output.encodeNullableSerializableElement(serialDesc, 0, Boolean.serializer(), self.enableUsageStatisticsCollection)
        }
    }
}
