/*
 * Converts PersonalPasswords settings to and from kotlinx.serialization formats with a singleton
 * serializer over seven named elements. The order of the descriptor entries gives the indices
 * shared by childSerializers, the decoding branches and the class's write member. Decoding
 * collects each element as it arrives, marks it in a bit mask, and passes the mask with the values
 * to a PersonalPasswords constructor. Encoding delegates field output to PersonalPasswords between
 * opening and closing the structure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model

import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import com.calvodex.pam360.core.model.PersonalPasswords
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.StringSerializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
public object PersonalPasswordsSerializer : GeneratedSerializer<PersonalPasswords> {
    /**
     * Indices run from enforcePassphrasePolicyForEncryption at 0 to allowDefaultPersonalCategory
     * at 6. Moving an entry shifts the branch numbers and mask bits that depend on it.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = PluginGeneratedSerialDescriptor("com.calvodex.pam360.core.model.PersonalPasswords", this, 7).apply {
        addElement("enforcePassphrasePolicyForEncryption", false)
        addElement("allowOwnPassphrase", false)
        addElement("preventDefaultPersonalCategoryForMsp", false)
        addElement("enforcePersonalPasswordPolicy", false)
        addElement("createPassphrasePolicy", false)
        addElement("managePersonalPassword", false)
        addElement("allowDefaultPersonalCategory", false)
    }

    /**
     * Returns one serializer per index. Only index 5, managePersonalPassword, uses a bare
     * BooleanSerializer. Index 4 is a nullable String serializer and the rest are nullable Boolean
     * serializers, matching the types decoded below.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val passphrasePolicyBase = BooleanSerializer
        val passphrasePolicySerializer = passphrasePolicyBase.nullable
        val ownPassphraseBase = BooleanSerializer
        val ownPassphraseSerializer = ownPassphraseBase.nullable
        val preventDefaultCategoryBase = BooleanSerializer
        val preventDefaultCategorySerializer = preventDefaultCategoryBase.nullable
        val personalPasswordPolicyBase = BooleanSerializer
        val personalPasswordPolicySerializer = personalPasswordPolicyBase.nullable
        val createPassphrasePolicyBase = StringSerializer
        val createPassphrasePolicySerializer = createPassphrasePolicyBase.nullable
        val allowDefaultCategoryBase = BooleanSerializer
        val allowDefaultCategorySerializer = allowDefaultCategoryBase.nullable
        return arrayOf<KSerializer<*>>(passphrasePolicySerializer, ownPassphraseSerializer, preventDefaultCategorySerializer, personalPasswordPolicySerializer, createPassphrasePolicySerializer, BooleanSerializer, allowDefaultCategorySerializer)
    }

    override fun deserialize(decoder: Decoder): PersonalPasswords {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var reading = 1
        var enforcePassphrasePolicyForEncryption: Boolean? = null
        var allowOwnPassphrase: Boolean? = null
        var preventDefaultPersonalCategoryForMsp: Boolean? = null
        var enforcePersonalPasswordPolicy: Boolean? = null
        var createPassphrasePolicy: String? = null
        val managePersonalPassword: Boolean
        // managePersonalPassword is the one non-null field, so its value is staged here with a
        // false default and assigned to the val after the loop. If index 5 never arrives, it is
        // still false at that point.
        var decodedManagePersonalPassword: Boolean = false
        var allowDefaultPersonalCategory: Boolean? = null
        var index: Int
        // Bit i records element i. Input holding only allowOwnPassphrase and
        // createPassphrasePolicy yields 2 or 16 = 18, and all seven elements give 127.
        var seenFields = 0
        while (reading != 0) {
            index = composite.decodeElementIndex(descriptor)
            // Index -1 ends the loop. Anything outside 0..6 throws UnknownFieldException with that index.
            when (index) {
                -1 -> {
                    reading = 0
                }
                0 -> {
                    enforcePassphrasePolicyForEncryption = composite.decodeNullableSerializableElement(descriptor, 0, BooleanSerializer, enforcePassphrasePolicyForEncryption) as Boolean?
                    seenFields = (seenFields or 1)
                }
                1 -> {
                    allowOwnPassphrase = composite.decodeNullableSerializableElement(descriptor, 1, BooleanSerializer, allowOwnPassphrase) as Boolean?
                    seenFields = (seenFields or 2)
                }
                2 -> {
                    preventDefaultPersonalCategoryForMsp = composite.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer, preventDefaultPersonalCategoryForMsp) as Boolean?
                    seenFields = (seenFields or 4)
                }
                3 -> {
                    enforcePersonalPasswordPolicy = composite.decodeNullableSerializableElement(descriptor, 3, BooleanSerializer, enforcePersonalPasswordPolicy) as Boolean?
                    seenFields = (seenFields or 8)
                }
                4 -> {
                    // createPassphrasePolicy is the only String element. Like the Boolean ones, it
                    // keeps the last value read if it appears more than once.
                    createPassphrasePolicy = composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer, createPassphrasePolicy) as String?
                    seenFields = (seenFields or 16)
                }
                5 -> {
                    decodedManagePersonalPassword = composite.decodeBooleanElement(descriptor, 5)
                    seenFields = (seenFields or 32)
                }
                6 -> {
                    allowDefaultPersonalCategory = composite.decodeNullableSerializableElement(descriptor, 6, BooleanSerializer, allowDefaultPersonalCategory) as Boolean?
                    seenFields = (seenFields or 64)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed before construction, and only once the decoder has signalled -1.
        composite.endStructure(descriptor)
        managePersonalPassword = decodedManagePersonalPassword
        // Arguments follow descriptor order after the mask and end with a null. No check on the
        // mask is made here.
        return PersonalPasswords(seenFields, enforcePassphrasePolicyForEncryption, allowOwnPassphrase, preventDefaultPersonalCategoryForMsp, enforcePersonalPasswordPolicy, createPassphrasePolicy, managePersonalPassword, allowDefaultPersonalCategory, null)
    }

    /**
     * Opens the structure, lets the write$Self$model_pmpCnRelease member called on
     * PersonalPasswords write the fields by descriptor index, then closes it.
     */
    override fun serialize(encoder: Encoder, value: PersonalPasswords) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        PersonalPasswords.`write$Self$model_pmpCnRelease`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
}
