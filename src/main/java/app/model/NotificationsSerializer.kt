/*
 * Reads and writes the Notifications model as four nullable Boolean elements. Decoding loops over
 * the element indices the decoder reports until DECODE_DONE, stores each value in its local, and
 * ORs that element's bit into a mask. It then builds the model from the mask and the four values.
 * Encoding wraps the model's write$Self$model_pmpCnRelease call in beginStructure and
 * endStructure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model

import com.calvodex.pam360.core.model.Notifications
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
internal object NotificationsSerializer : GeneratedSerializer<Notifications> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.calvodex.pam360.core.model.Notifications", this, 4).also {
            it.addElement("notifyApiKeyExpiry", false)
            it.addElement("notifyChangeInAccessPermission", false)
            it.addElement("hideBannerMessage", false)
            it.addElement("hideSecurityMessage", false)
    }
    /**
     * One nullable Boolean serializer per element, in descriptor order, so any element may legally
     * be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BooleanSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer.nullable)
    override fun deserialize(decoder: Decoder): Notifications {
        val dec = decoder.beginStructure(descriptor)
        // bit n is set once element n has been read
        var seenMask = 0
        var notifyApiKeyExpiry: Boolean? = null
        var notifyChangeInAccessPermission: Boolean? = null
        var hideBannerMessage: Boolean? = null
        var hideSecurityMessage: Boolean? = null
        loop@ while (true) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                // A repeated element runs its branch again: its bit is already set, and the later
                // value replaces the earlier one. Any index above 3 raises UnknownFieldException.
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> { notifyApiKeyExpiry = dec.decodeNullableSerializableElement(descriptor, 0, BooleanSerializer, notifyApiKeyExpiry); seenMask = seenMask or 0x1 }
                1 -> { notifyChangeInAccessPermission = dec.decodeNullableSerializableElement(descriptor, 1, BooleanSerializer, notifyChangeInAccessPermission); seenMask = seenMask or 0x2 }
                2 -> { hideBannerMessage = dec.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer, hideBannerMessage); seenMask = seenMask or 0x4 }
                3 -> { hideSecurityMessage = dec.decodeNullableSerializableElement(descriptor, 3, BooleanSerializer, hideSecurityMessage); seenMask = seenMask or 0x8 }
                else -> throw UnknownFieldException(index)
            }
        }
        // This is reached only after DECODE_DONE. An UnknownFieldException or a failed read leaves
        // the loop before this point, so on error the structure is never ended.
        dec.endStructure(descriptor)
        // Example: input holding only hideBannerMessage and hideSecurityMessage gives mask 0x4 or
        // 0x8 = 0xC, and the first two values stay null.
        return Notifications(seenMask, notifyApiKeyExpiry, notifyChangeInAccessPermission, hideBannerMessage, hideSecurityMessage, null)
    }

    override fun serialize(encoder: Encoder, value: Notifications) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        Notifications.`write$Self$model_pmpCnRelease`(value, output, descriptor)
        output.endStructure(descriptor)
    }
}
