/*
 * Converts ResourcePasswordCreation to and from kotlinx.serialization formats through a singleton
 * serializer over three elements. Descriptor order sets the indices used by childSerializers, the
 * decode branches and the class's write member. Decoding tracks which elements arrived in a bit
 * mask and passes it with the values to a ResourcePasswordCreation constructor. Encoding lets that
 * class write its own fields between opening and closing the structure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model

import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import com.calvodex.pam360.core.model.ResourcePasswordCreation
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
public object ResourcePasswordCreationSerializer : GeneratedSerializer<ResourcePasswordCreation> {
    /**
     * syncAgentAccountAddition is index 0, enforcePasswordPolicy is 1 and syncAgentAccountDeletion
     * is 2. The branches below and the mask bits follow these numbers.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = PluginGeneratedSerialDescriptor("com.calvodex.pam360.core.model.ResourcePasswordCreation", this, 3).apply {
        addElement("syncAgentAccountAddition", false)
        addElement("enforcePasswordPolicy", false)
        addElement("syncAgentAccountDeletion", false)
    }

    /**
     * The middle entry is a bare BooleanSerializer because enforcePasswordPolicy is non-null. Both
     * sync flags use nullable wrappers, so either can carry an explicit null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val accountAdditionBase = BooleanSerializer
        val accountAdditionSerializer = accountAdditionBase.nullable
        val accountDeletionBase = BooleanSerializer
        val accountDeletionSerializer = accountDeletionBase.nullable
        return arrayOf<KSerializer<*>>(accountAdditionSerializer, BooleanSerializer, accountDeletionSerializer)
    }

    override fun deserialize(decoder: Decoder): ResourcePasswordCreation {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var reading = 1
        var syncAgentAccountAddition: Boolean? = null
        val enforcePasswordPolicy: Boolean
        // Staged with a false default and copied into enforcePasswordPolicy after the loop, so
        // input without index 1 still yields false here.
        var decodedEnforcePasswordPolicy: Boolean = false
        var syncAgentAccountDeletion: Boolean? = null
        var index: Int
        // Input with only enforcePasswordPolicy and syncAgentAccountDeletion gives 2 or 4 = 6, and
        // all three elements give 7. A repeated element leaves its bit as it was.
        var seenFields = 0
        while (reading != 0) {
            index = composite.decodeElementIndex(descriptor)
            // Index -1 ends the loop. Anything outside 0..2 throws UnknownFieldException with that index.
            when (index) {
                -1 -> {
                    reading = 0
                }
                0 -> {
                    syncAgentAccountAddition = composite.decodeNullableSerializableElement(descriptor, 0, BooleanSerializer, syncAgentAccountAddition) as Boolean?
                    seenFields = (seenFields or 1)
                }
                1 -> {
                    decodedEnforcePasswordPolicy = composite.decodeBooleanElement(descriptor, 1)
                    seenFields = (seenFields or 2)
                }
                2 -> {
                    syncAgentAccountDeletion = composite.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer, syncAgentAccountDeletion) as Boolean?
                    seenFields = (seenFields or 4)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        enforcePasswordPolicy = decodedEnforcePasswordPolicy
        return ResourcePasswordCreation(seenFields, syncAgentAccountAddition, enforcePasswordPolicy, syncAgentAccountDeletion, null)
    }

    /**
     * Opens the structure, lets the write$Self$model_pmpCnRelease member called on
     * ResourcePasswordCreation write the three fields, then closes it.
     */
    override fun serialize(encoder: Encoder, value: ResourcePasswordCreation) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        ResourcePasswordCreation.`write$Self$model_pmpCnRelease`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
}
