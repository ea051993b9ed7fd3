/*
 * Reads and writes the usage statistics collection setting as a structure with one nullable
 * Boolean element. Decoding loops over the indices the decoder reports, keeps the last value read
 * and a flag for whether the key was present, then builds the model from both; encoding hands the
 * value to the model's own write routine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model

import com.calvodex.pam360.core.model.UsageStatisticsCollection
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
class UsageStatisticsCollectionSerializer : GeneratedSerializer<UsageStatisticsCollection> {
    companion object {
        /**
         * Initialised before descriptor, which is built with this instance; reordering them would
         * hand the descriptor null.
         */
        val instance = UsageStatisticsCollectionSerializer()
        private val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor(
                "com.calvodex.pam360.core.model.UsageStatisticsCollection", instance, 1
            ).apply {
                // The only element, index 0; false marks it as not optional.
                addElement("enableUsageStatisticsCollection", false)
            }
    }

    override val descriptor: SerialDescriptor
        get() = Companion.descriptor

    /**
     * Nullable Boolean, so an explicit null in the input decodes without error.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer().nullable)
    override fun deserialize(decoder: Decoder): UsageStatisticsCollection = decoder.decodeStructure(descriptor) {
        // Bit mask of the elements that were read
        var seen = 0
        var enableUsageStatisticsCollection: Boolean? = null

        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                -1 -> break
                0 -> {
                    enableUsageStatisticsCollection = decodeNullableSerializableElement(descriptor, index, Boolean.serializer(), enableUsageStatisticsCollection)
                    // Plain 1 equals bit 0 of a mask here. With the key set to true, seen = 1 and
                    // the value is true; with no key, seen = 0 and the value is null.
                    seen = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        UsageStatisticsCollection(
            seen,
            enableUsageStatisticsCollection,
            null
        )
    }

    override fun serialize(encoder: Encoder, value: UsageStatisticsCollection) = encoder.encodeStructure(descriptor) {
        UsageStatisticsCollection.`write$Self$model_pmpCnRelease`(value, this, descriptor)
    }
}
