/*
 * Three nullable feature flags, readable through Gson keys or through kotlinx.serialization via
 * MiscellaneousSerializer. That serializer builds instances with the seen0 constructor and writes
 * them with the static write function, element by element.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import app.model.MiscellaneousSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The opt-in covers throwMissingFieldException, which is an internal kotlinx.serialization API.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@Keep
@Serializable
data class Miscellaneous(
    @SerializedName("enableCertificateFeature")       @Expose val enableCertificateFeature : Boolean?,
    @SerializedName("enableSSHSplit")       @Expose val enableSSHSplit : Boolean?,
    @SerializedName("enableSSHKeyFeature")       @Expose val enableSSHKeyFeature : Boolean?,
) {
    /** Called by MiscellaneousSerializer: bit n of [seen0] is set when element n was read; every element is required. */
    internal constructor(seen0: Int, enableCertificateFeature: Boolean?, enableSSHSplit: Boolean?, enableSSHKeyFeature: Boolean?, serializationConstructorMarker: Nothing?) : this(enableCertificateFeature.also { if (0x7 != (seen0 and 0x7)) throwMissingFieldException(seen0, 0x7, MiscellaneousSerializer.descriptor) }, enableSSHSplit, enableSSHKeyFeature)

    /**
     * Worked seen0 case: input with only the first two flags gives seen0 = 0x3, and 0x3 and 0x7 is
     * 0x3, not 0x7, so construction throws even though every property is nullable.
     */
    companion object {
        fun serializer(): KSerializer<Miscellaneous> = MiscellaneousSerializer

        @JvmStatic
        internal fun `write$Self$model_pmpCnRelease`(self: Miscellaneous, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Indices 0 to 2 follow constructor order and must match the element order of
            // MiscellaneousSerializer.descriptor; a null flag is passed on as a null element.
            output.encodeNullableSerializableElement(serialDesc, 0, Boolean.serializer(), self.enableCertificateFeature)
            output.encodeNullableSerializableElement(serialDesc, 1, Boolean.serializer(), self.enableSSHSplit)
            output.encodeNullableSerializableElement(serialDesc, 2, Boolean.serializer(), self.enableSSHKeyFeature)
        }
    }
}
