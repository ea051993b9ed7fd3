/*
 * Reads and writes the Miscellaneous model as a structure of three Boolean elements, each of which
 * may be null. The descriptor fixes each element's name and index. deserialize takes elements in
 * whatever order the decoder yields them, keeps the value read for each, and records which ones
 * were read in a bit mask. serialize opens a structure and hands the value to the model's
 * write$Self$model_pmpCnRelease routine. The descriptor, childSerializers, the when branches and
 * the mask bits all refer to elements by position, so their order must stay in step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model

import com.calvodex.pam360.core.model.Miscellaneous
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object MiscellaneousSerializer : GeneratedSerializer<Miscellaneous> {
    /**
     * Index follows call order: enableCertificateFeature is 0, enableSSHSplit is 1 and
     * enableSSHKeyFeature is 2. The false argument declares no element optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.calvodex.pam360.core.model.Miscellaneous", this, 3).also {
            it.addElement("enableCertificateFeature", false)
            it.addElement("enableSSHSplit", false)
            it.addElement("enableSSHKeyFeature", false)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BooleanSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer.nullable)
    override fun deserialize(decoder: Decoder): Miscellaneous {
        val dec = decoder.beginStructure(descriptor)
        // bit n is set once element n has been read
        var seenMask = 0
        var enableCertificateFeature: Boolean? = null
        var enableSSHSplit: Boolean? = null
        var enableSSHKeyFeature: Boolean? = null
        loop@ while (true) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> { enableCertificateFeature = dec.decodeNullableSerializableElement(descriptor, 0, BooleanSerializer, enableCertificateFeature); seenMask = seenMask or 0x1 }
                1 -> { enableSSHSplit = dec.decodeNullableSerializableElement(descriptor, 1, BooleanSerializer, enableSSHSplit); seenMask = seenMask or 0x2 }
                2 -> { enableSSHKeyFeature = dec.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer, enableSSHKeyFeature); seenMask = seenMask or 0x4 }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // If the input holds only enableSSHSplit and enableSSHKeyFeature, the mask ends as 0x2 or
        // 0x4 = 0x6 and enableCertificateFeature stays null. An element sent as an explicit null
        // is also null, but it still sets its bit.
        return Miscellaneous(seenMask, enableCertificateFeature, enableSSHSplit, enableSSHKeyFeature, null)
    }

    override fun serialize(encoder: Encoder, value: Miscellaneous) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        Miscellaneous.`write$Self$model_pmpCnRelease`(value, output, descriptor)
        output.endStructure(descriptor)
    }
}
