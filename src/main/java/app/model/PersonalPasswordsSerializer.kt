package app.model

import app.codec.CodecException
import app.codec.ValueCodec
import com.google.android.material.datepicker.c_2
import com.calvodex.pam360.core.model.PersonalPasswords
import compat.DescriptorWrappers
import serial.encoding.Encoder
import serial.impl.BooleanSerializer
import serial.impl.PluginGeneratedSerialDescriptor
import serial.impl.GeneratedSerializer
import serial.impl.StringSerializer

/**
 * Reads and writes PersonalPasswords as a seven-element structure. Each element's position fixes
 * the index decode switches on and the order of childSerializers.
 */
public object PersonalPasswordsSerializer : GeneratedSerializer<PersonalPasswords> {
    override val descriptor: app.core2.SerialDescriptor = PluginGeneratedSerialDescriptor("com.calvodex.pam360.core.model.PersonalPasswords", this, 7).apply {
        addElement("enforcePassphrasePolicyForEncryption", false)
        addElement("allowOwnPassphrase", false)
        addElement("preventDefaultPersonalCategoryForMsp", false)
        addElement("enforcePersonalPasswordPolicy", false)
        addElement("createPassphrasePolicy", false)
        addElement("managePersonalPassword", false)
        addElement("allowDefaultPersonalCategory", false)
    }

    override fun childSerializers(): Array<ValueCodec<*>> {
        val passphrasePolicyBase = BooleanSerializer
        val passphrasePolicySerializer = DescriptorWrappers.wrapIfNotDescriptor(passphrasePolicyBase)
        val ownPassphraseBase = BooleanSerializer
        val ownPassphraseSerializer = DescriptorWrappers.wrapIfNotDescriptor(ownPassphraseBase)
        val preventDefaultCategoryBase = BooleanSerializer
        val preventDefaultCategorySerializer = DescriptorWrappers.wrapIfNotDescriptor(preventDefaultCategoryBase)
        val personalPasswordPolicyBase = BooleanSerializer
        val personalPasswordPolicySerializer = DescriptorWrappers.wrapIfNotDescriptor(personalPasswordPolicyBase)
        val createPassphrasePolicyBase = StringSerializer
        val createPassphrasePolicySerializer = DescriptorWrappers.wrapIfNotDescriptor(createPassphrasePolicyBase)
        val allowDefaultCategoryBase = BooleanSerializer
        val allowDefaultCategorySerializer = DescriptorWrappers.wrapIfNotDescriptor(allowDefaultCategoryBase)
        // Entries follow descriptor order. Only index 5 (managePersonalPassword) is unwrapped,
        // which matches the one non-null field in decode. Index 4 is a String, not a Boolean.
        return arrayOf<ValueCodec<*>>(passphrasePolicySerializer, ownPassphraseSerializer, preventDefaultCategorySerializer, personalPasswordPolicySerializer, createPassphrasePolicySerializer, BooleanSerializer, allowDefaultCategorySerializer)
    }

    override fun deserialize(decoder: c_2): PersonalPasswords {
        val descriptor = descriptor
        val composite = decoder.b(descriptor)
        var reading = 1
        var enforcePassphrasePolicyForEncryption: Boolean? = null
        var allowOwnPassphrase: Boolean? = null
        var preventDefaultPersonalCategoryForMsp: Boolean? = null
        var enforcePersonalPasswordPolicy: Boolean? = null
        var createPassphrasePolicy: String? = null
        // managePersonalPassword is non-null. It is collected with a false default and fixed after
        // the loop, so an absent element gives false with bit 32 clear.
        val managePersonalPassword: Boolean
        var decodedManagePersonalPassword: Boolean = false
        var allowDefaultPersonalCategory: Boolean? = null
        var index: Int
        // Bit n marks element n as read. Elements 4 and 5 alone give 16 or 32 = 48, and all seven
        // give 127.
        var seenFields = 0
        while (reading != 0) {
            index = composite.i(descriptor)
            // Index -1 ends the loop. Anything outside 0..6 throws CodecException with that index.
            when (index) {
                -1 -> {
                    reading = 0
                }
                0 -> {
                    enforcePassphrasePolicyForEncryption = composite.n(descriptor, 0, BooleanSerializer, enforcePassphrasePolicyForEncryption) as Boolean?
                    seenFields = (seenFields or 1)
                }
                1 -> {
                    allowOwnPassphrase = composite.n(descriptor, 1, BooleanSerializer, allowOwnPassphrase) as Boolean?
                    seenFields = (seenFields or 2)
                }
                2 -> {
                    preventDefaultPersonalCategoryForMsp = composite.n(descriptor, 2, BooleanSerializer, preventDefaultPersonalCategoryForMsp) as Boolean?
                    seenFields = (seenFields or 4)
                }
                3 -> {
                    enforcePersonalPasswordPolicy = composite.n(descriptor, 3, BooleanSerializer, enforcePersonalPasswordPolicy) as Boolean?
                    seenFields = (seenFields or 8)
                }
                4 -> {
                    createPassphrasePolicy = composite.n(descriptor, 4, StringSerializer, createPassphrasePolicy) as String?
                    seenFields = (seenFields or 16)
                }
                5 -> {
                    decodedManagePersonalPassword = composite.h(descriptor, 5)
                    seenFields = (seenFields or 32)
                }
                6 -> {
                    allowDefaultPersonalCategory = composite.n(descriptor, 6, BooleanSerializer, allowDefaultPersonalCategory) as Boolean?
                    seenFields = (seenFields or 64)
                }
                else -> throw CodecException(index)
            }
        }
        composite.u(descriptor)
        managePersonalPassword = decodedManagePersonalPassword
        // After the mask, the arguments follow descriptor order. The closing null is the last
        // constructor parameter.
        return PersonalPasswords(seenFields, enforcePassphrasePolicyForEncryption, allowOwnPassphrase, preventDefaultPersonalCategoryForMsp, enforcePersonalPasswordPolicy, createPassphrasePolicy, managePersonalPassword, allowDefaultPersonalCategory, null)
    }

    override fun serialize(encoder: Encoder, value: PersonalPasswords) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        // Field encoding is delegated to the model's write method, placed between beginStructure
        // and endStructure.
        PersonalPasswords.`write$Self$model_pmpCnRelease`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
}
