/*
 * Holds two account-sync flags and a policy flag, readable by Gson through the SerializedName keys
 * and by kotlinx.serialization through `ResourcePasswordCreationSerializer`. Decoding must supply
 * all three elements: a `seen0` of 0b101, with element 1 absent, masks to 5 rather than 7 and
 * throws.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import app.model.ResourcePasswordCreationSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The opt-in is needed for `throwMissingFieldException`, which comes from the internal
 * serialization package.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@Keep
@Serializable
data class ResourcePasswordCreation(

    @Expose
    @SerializedName("syncAgentAccountAddition")
    val syncAgentAccountAddition: Boolean?,

    @Expose
    @SerializedName("enforcePasswordPolicy")
    val enforcePasswordPolicy: Boolean,

    @Expose
    @SerializedName("syncAgentAccountDeletion")
    val syncAgentAccountDeletion: Boolean?,
) {
    /** Called by ResourcePasswordCreationSerializer: bit n of [seen0] is set when element n was read; every element is required. */
    internal constructor(seen0: Int, syncAgentAccountAddition: Boolean?, enforcePasswordPolicy: Boolean, syncAgentAccountDeletion: Boolean?, serializationConstructorMarker: Nothing?) : this(syncAgentAccountAddition.also { if (0x7 != (seen0 and 0x7)) throwMissingFieldException(seen0, 0x7, ResourcePasswordCreationSerializer.descriptor) }, enforcePasswordPolicy, syncAgentAccountDeletion)

    companion object {
        fun serializer(): KSerializer<ResourcePasswordCreation> = ResourcePasswordCreationSerializer

        // Writes the three elements at indices 0 to 2, which must match the descriptor's order and
        // the `seen0` bits. The two nullable flags go through the Boolean serializer so that null
        // can be written, while `enforcePasswordPolicy` is written as a plain boolean.
        @JvmStatic
        internal fun `write$Self$model_pmpCnRelease`(self: ResourcePasswordCreation, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeNullableSerializableElement(serialDesc, 0, Boolean.serializer(), self.syncAgentAccountAddition)
            output.encodeBooleanElement(serialDesc, 1, self.enforcePasswordPolicy)
            output.encodeNullableSerializableElement(serialDesc, 2, Boolean.serializer(), self.syncAgentAccountDeletion)
        }
    }
}
