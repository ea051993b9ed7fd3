/*
 * Reads and writes the PasswordReset model as five elements: three nullable Booleans, one nullable
 * Long and one non-null Boolean, enforceReasonForPasswordChange. Each element the decoder reports
 * is read with the call that matches its type and marked in a five-bit mask. The mask and the
 * values then go to the model's constructor. Writing defers to the model's
 * write$Self$model_pmpCnRelease between beginStructure and endStructure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model

import com.calvodex.pam360.core.model.PasswordReset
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
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object PasswordResetSerializer : GeneratedSerializer<PasswordReset> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.calvodex.pam360.core.model.PasswordReset", this, 5).also {
            it.addElement("enforceTwoAccountsForRemoteLinuxSync", false)
            it.addElement("enforceReasonForPasswordChange", false)
            it.addElement("allowPasswordResetWithoutTicketId", false)
            it.addElement("serviceAccountRestartIntervalAfterReset", false)
            it.addElement("passwordResetRemoteSync", false)
    }
    /**
     * Index 1 uses the plain BooleanSerializer, not .nullable, matching the decodeBooleanElement
     * call below. Index 3 is the only Long. These types must agree with the branches in
     * deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BooleanSerializer.nullable, BooleanSerializer, BooleanSerializer.nullable, LongSerializer.nullable, BooleanSerializer.nullable)
    override fun deserialize(decoder: Decoder): PasswordReset {
        val dec = decoder.beginStructure(descriptor)
        // bit n is set once element n has been read
        var seenMask = 0
        var enforceTwoAccountsForRemoteLinuxSync: Boolean? = null
        // This local is non-null, so it starts at false. If the input lacks this element, it
        // reaches the constructor as false with bit 0x2 clear; that clear bit is what tells an
        // absent value apart from a sent false.
        var enforceReasonForPasswordChange: Boolean = false
        var allowPasswordResetWithoutTicketId: Boolean? = null
        var serviceAccountRestartIntervalAfterReset: Long? = null
        var passwordResetRemoteSync: Boolean? = null
        loop@ while (true) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> { enforceTwoAccountsForRemoteLinuxSync = dec.decodeNullableSerializableElement(descriptor, 0, BooleanSerializer, enforceTwoAccountsForRemoteLinuxSync); seenMask = seenMask or 0x1 }
                // Read directly as a primitive, so no previous value is passed and this element
                // has no null path.
                1 -> { enforceReasonForPasswordChange = dec.decodeBooleanElement(descriptor, 1); seenMask = seenMask or 0x2 }
                2 -> { allowPasswordResetWithoutTicketId = dec.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer, allowPasswordResetWithoutTicketId); seenMask = seenMask or 0x4 }
                3 -> { serviceAccountRestartIntervalAfterReset = dec.decodeNullableSerializableElement(descriptor, 3, LongSerializer, serviceAccountRestartIntervalAfterReset); seenMask = seenMask or 0x8 }
                // Bit 0x10 is 1 shl 4, the last of the five bits, so a full input yields mask
                // 0x1F.
                4 -> { passwordResetRemoteSync = dec.decodeNullableSerializableElement(descriptor, 4, BooleanSerializer, passwordResetRemoteSync); seenMask = seenMask or 0x10 }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // Example: input with only enforceReasonForPasswordChange=true and
        // serviceAccountRestartIntervalAfterReset=30 gives mask 0x2 or 0x8 = 0xA, the values true
        // and 30L, and null for the other three.
        return PasswordReset(seenMask, enforceTwoAccountsForRemoteLinuxSync, enforceReasonForPasswordChange, allowPasswordResetWithoutTicketId, serviceAccountRestartIntervalAfterReset, passwordResetRemoteSync, null)
    }

    override fun serialize(encoder: Encoder, value: PasswordReset) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        PasswordReset.`write$Self$model_pmpCnRelease`(value, output, descriptor)
        output.endStructure(descriptor)
    }
}
