/*
 * Converts ResourceGroupManagement to and from kotlinx.serialization formats through a serializer
 * with one nullable String element, resourceGroupCreation. Decoding records in a one-bit mask
 * whether that element appeared and builds the object from the mask and the value. Encoding
 * delegates field output to ResourceGroupManagement itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model

import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import com.calvodex.pam360.core.model.ResourceGroupManagement
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.StringSerializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
public object ResourceGroupManagementSerializer : GeneratedSerializer<ResourceGroupManagement> {
    /**
     * The single element sits at index 0, which is the index the decode branch and the mask bit
     * refer to.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = PluginGeneratedSerialDescriptor("com.calvodex.pam360.core.model.ResourceGroupManagement", this, 1).apply {
        addElement("resourceGroupCreation", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val groupCreationBase = StringSerializer
        val groupCreationSerializer = groupCreationBase.nullable
        return arrayOf<KSerializer<*>>(groupCreationSerializer)
    }

    override fun deserialize(decoder: Decoder): ResourceGroupManagement {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var reading = 1
        var resourceGroupCreation: String? = null
        var index: Int
        // Ends as 1 when resourceGroupCreation was read, even as an explicit null, and 0 when it
        // was absent. The mask, not the value, tells these two cases apart.
        var seenFields = 0
        while (reading != 0) {
            index = composite.decodeElementIndex(descriptor)
            // Index -1 ends the loop, and any index other than 0 throws UnknownFieldException.
            when (index) {
                -1 -> {
                    reading = 0
                }
                0 -> {
                    resourceGroupCreation = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, resourceGroupCreation) as String?
                    seenFields = (seenFields or 1)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return ResourceGroupManagement(seenFields, resourceGroupCreation, null)
    }

    /**
     * Opens the structure, has the write$Self$model_pmpCnRelease member called on
     * ResourceGroupManagement write the element, then closes it.
     */
    override fun serialize(encoder: Encoder, value: ResourceGroupManagement) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        ResourceGroupManagement.`write$Self$model_pmpCnRelease`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
}
