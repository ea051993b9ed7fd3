/*
 * Reads and writes the UserSpecificSettings model as 13 Boolean elements, none of them nullable.
 * Decoding reads each element the decoder reports with decodeBooleanElement, stores it over a
 * false default and sets that element's bit in a mask. It then passes the mask and all 13 values
 * to the model's constructor. Encoding runs the model's write$Self$model_pmpCnRelease between
 * beginStructure and endStructure. Because every local starts as false, the mask is the only
 * record of which elements the input actually held.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model

import com.calvodex.pam360.core.model.UserSpecificSettings
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object UserSpecificSettingsSerializer : GeneratedSerializer<UserSpecificSettings> {
    /**
     * Element indices run from 0 to 12 in call order, from enforcePreventBrowserAddAccount to
     * enforceLogoutTime. They equal the branch numbers and bit positions used in deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.calvodex.pam360.core.model.UserSpecificSettings", this, 13).also {
            it.addElement("enforcePreventBrowserAddAccount", false)
            it.addElement("isPersonalTabEnabled", false)
            it.addElement("enforcePreventAddAccount", false)
            it.addElement("isAutoLogonAccess", false)
            it.addElement("isPersonalOfflineCacheDisabled", false)
            it.addElement("isAutoFillAccess", false)
            it.addElement("isFingerPrintAuthAccess", false)
            it.addElement("mobileOpenConnectionAccess", false)
            it.addElement("isOfflinePasswordCacheDisabled", false)
            it.addElement("isPlainPasswordRetrievalDenied", false)
            it.addElement("enforceMaxTimeLimit", false)
            it.addElement("preventExtensionAddAccount", false)
            it.addElement("enforceLogoutTime", false)
    }
    /**
     * Thirteen plain BooleanSerializer entries, one per element in descriptor order, matching the
     * decodeBooleanElement calls. None is .nullable, so no element declares null as a valid value.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer)
    override fun deserialize(decoder: Decoder): UserSpecificSettings {
        val dec = decoder.beginStructure(descriptor)
        // bit n is set once element n has been read
        var seenMask = 0
        var enforcePreventBrowserAddAccount: Boolean = false
        var isPersonalTabEnabled: Boolean = false
        var enforcePreventAddAccount: Boolean = false
        var isAutoLogonAccess: Boolean = false
        var isPersonalOfflineCacheDisabled: Boolean = false
        var isAutoFillAccess: Boolean = false
        var isFingerPrintAuthAccess: Boolean = false
        var mobileOpenConnectionAccess: Boolean = false
        var isOfflinePasswordCacheDisabled: Boolean = false
        var isPlainPasswordRetrievalDenied: Boolean = false
        var enforceMaxTimeLimit: Boolean = false
        var preventExtensionAddAccount: Boolean = false
        var enforceLogoutTime: Boolean = false
        // Each iteration asks the decoder for the next element index. The loop ends only on
        // DECODE_DONE or by an exception, from either an unknown index or a failed Boolean read;
        // after an exception, endStructure below is never reached.
        loop@ while (true) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                // Reading the same index twice overwrites the local with the later value and ORs
                // in a bit that is already set, which leaves the mask unchanged.
                0 -> { enforcePreventBrowserAddAccount = dec.decodeBooleanElement(descriptor, 0); seenMask = seenMask or 0x1 }
                1 -> { isPersonalTabEnabled = dec.decodeBooleanElement(descriptor, 1); seenMask = seenMask or 0x2 }
                2 -> { enforcePreventAddAccount = dec.decodeBooleanElement(descriptor, 2); seenMask = seenMask or 0x4 }
                3 -> { isAutoLogonAccess = dec.decodeBooleanElement(descriptor, 3); seenMask = seenMask or 0x8 }
                4 -> { isPersonalOfflineCacheDisabled = dec.decodeBooleanElement(descriptor, 4); seenMask = seenMask or 0x10 }
                5 -> { isAutoFillAccess = dec.decodeBooleanElement(descriptor, 5); seenMask = seenMask or 0x20 }
                6 -> { isFingerPrintAuthAccess = dec.decodeBooleanElement(descriptor, 6); seenMask = seenMask or 0x40 }
                7 -> { mobileOpenConnectionAccess = dec.decodeBooleanElement(descriptor, 7); seenMask = seenMask or 0x80 }
                8 -> { isOfflinePasswordCacheDisabled = dec.decodeBooleanElement(descriptor, 8); seenMask = seenMask or 0x100 }
                9 -> { isPlainPasswordRetrievalDenied = dec.decodeBooleanElement(descriptor, 9); seenMask = seenMask or 0x200 }
                // Bit 0x400 is 1 shl 10; each branch n sets 1 shl n.
                10 -> { enforceMaxTimeLimit = dec.decodeBooleanElement(descriptor, 10); seenMask = seenMask or 0x400 }
                11 -> { preventExtensionAddAccount = dec.decodeBooleanElement(descriptor, 11); seenMask = seenMask or 0x800 }
                // This is the last element, bit 0x1000, so a full input yields mask 0x1FFF, with
                // the 13 low bits set.
                12 -> { enforceLogoutTime = dec.decodeBooleanElement(descriptor, 12); seenMask = seenMask or 0x1000 }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // Example: input with only isPersonalTabEnabled=true and isAutoFillAccess=false gives mask
        // 0x2 or 0x20 = 0x22. isPersonalTabEnabled is true, and every other value, including the
        // sent isAutoFillAccess, is false.
        return UserSpecificSettings(seenMask, enforcePreventBrowserAddAccount, isPersonalTabEnabled, enforcePreventAddAccount, isAutoLogonAccess, isPersonalOfflineCacheDisabled, isAutoFillAccess, isFingerPrintAuthAccess, mobileOpenConnectionAccess, isOfflinePasswordCacheDisabled, isPlainPasswordRetrievalDenied, enforceMaxTimeLimit, preventExtensionAddAccount, enforceLogoutTime, null)
    }

    override fun serialize(encoder: Encoder, value: UserSpecificSettings) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        // Element writing is left to the model's routine, which receives this descriptor; this
        // object only opens and closes the structure around it.
        UserSpecificSettings.`write$Self$model_pmpCnRelease`(value, output, descriptor)
        output.endStructure(descriptor)
    }
}
