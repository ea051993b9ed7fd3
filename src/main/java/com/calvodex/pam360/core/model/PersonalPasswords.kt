/*
 * Holds seven personal-password settings, which Gson maps through the SerializedName keys and
 * kotlinx.serialization maps through PersonalPasswordsSerializer. On decode, the serializer calls
 * the internal constructor, which throws unless all seven low bits of seen0 are set (mask 0x7f,
 * bits 0 through 6) and then delegates to the primary constructor. On encode, write$Self emits
 * elements 0 to 6 in declaration order, and those indices must match the serializer's descriptor.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import app.model.PersonalPasswordsSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only managePersonalPassword is non-nullable and the other six accept null, but under
 * kotlinx.serialization a null value must still arrive as a key, since an absent key leaves its
 * seen0 bit clear and decoding fails.
 */
@Serializable
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@Keep
data class PersonalPasswords(
    @SerializedName("enforcePassphrasePolicyForEncryption")
    @Expose
    val enforcePassphrasePolicyForEncryption: Boolean?,
    @SerializedName("allowOwnPassphrase")
    @Expose
    val allowOwnPassphrase: Boolean?,
    @SerializedName("preventDefaultPersonalCategoryForMsp")
    @Expose
    val preventDefaultPersonalCategoryForMsp: Boolean?,
    @SerializedName("enforcePersonalPasswordPolicy")
    @Expose
    val enforcePersonalPasswordPolicy: Boolean?,
    @SerializedName("createPassphrasePolicy")
    @Expose
    val createPassphrasePolicy: String?,
    @SerializedName("managePersonalPassword")
    @Expose
    val managePersonalPassword: Boolean,
    @SerializedName("allowDefaultPersonalCategory")
    @Expose
    val allowDefaultPersonalCategory: Boolean?
) {
    /** Called by PersonalPasswordsSerializer: bit n of [seen0] is set when element n was read; every element is required. */
    internal constructor(seen0: Int, enforcePassphrasePolicyForEncryption: Boolean?, allowOwnPassphrase: Boolean?, preventDefaultPersonalCategoryForMsp: Boolean?, enforcePersonalPasswordPolicy: Boolean?, createPassphrasePolicy: String?, managePersonalPassword: Boolean, allowDefaultPersonalCategory: Boolean?, serializationConstructorMarker: Nothing?) : this(enforcePassphrasePolicyForEncryption.also { if (0x7f != (seen0 and 0x7f)) throwMissingFieldException(seen0, 0x7f, PersonalPasswordsSerializer.descriptor) }, allowOwnPassphrase, preventDefaultPersonalCategoryForMsp, enforcePersonalPasswordPolicy, createPassphrasePolicy, managePersonalPassword, allowDefaultPersonalCategory)

    companion object {
        // Routes kotlinx.serialization lookups for this class to PersonalPasswordsSerializer.
        fun serializer(): KSerializer<PersonalPasswords> = PersonalPasswordsSerializer

        // Writes every element, nulls included, so a decoder that reads back this output sees all
        // seven elements and passes the internal constructor's 0x7f check.
        @JvmStatic
        internal fun `write$Self$model_pmpCnRelease`(self: PersonalPasswords, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeNullableSerializableElement(serialDesc, 0, Boolean.serializer(), self.enforcePassphrasePolicyForEncryption)
            output.encodeNullableSerializableElement(serialDesc, 1, Boolean.serializer(), self.allowOwnPassphrase)
            output.encodeNullableSerializableElement(serialDesc, 2, Boolean.serializer(), self.preventDefaultPersonalCategoryForMsp)
            output.encodeNullableSerializableElement(serialDesc, 3, Boolean.serializer(), self.enforcePersonalPasswordPolicy)
            output.encodeNullableSerializableElement(serialDesc, 4, String.serializer(), self.createPassphrasePolicy)
            // Element 5 is a non-null Boolean, so it uses the primitive encodeBooleanElement
            // instead of the nullable element call that the other six need.
            output.encodeBooleanElement(serialDesc, 5, self.managePersonalPassword)
            output.encodeNullableSerializableElement(serialDesc, 6, Boolean.serializer(), self.allowDefaultPersonalCategory)
        }
    }
}
