/*
 * Wraps one nullable resourceGroupCreation string, which Gson maps through its SerializedName key
 * and kotlinx.serialization maps through ResourceGroupManagementSerializer. Decoding goes through
 * the internal constructor, which throws unless bit 0 of seen0 (mask 0x1) is set, so the key is
 * required even though its value may be null, and encoding goes through write$Self.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import app.model.ResourceGroupManagementSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Serializable
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@Keep
data class ResourceGroupManagement(
    @SerializedName("resourceGroupCreation")
    @Expose
    val resourceGroupCreation: String?
) {
    /** Called by ResourceGroupManagementSerializer: bit n of [seen0] is set when element n was read; every element is required. */
    internal constructor(seen0: Int, resourceGroupCreation: String?, serializationConstructorMarker: Nothing?) : this(resourceGroupCreation.also { if (0x1 != (seen0 and 0x1)) throwMissingFieldException(seen0, 0x1, ResourceGroupManagementSerializer.descriptor) })

    companion object {
        // Routes kotlinx.serialization lookups for this class to
        // ResourceGroupManagementSerializer.
        fun serializer(): KSerializer<ResourceGroupManagement> = ResourceGroupManagementSerializer

        @JvmStatic
        internal fun `write$Self$model_pmpCnRelease`(self: ResourceGroupManagement, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Writes element 0 even when it is null, so the output always carries the one key that
            // the decoder requires.
            output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.resourceGroupCreation)
        }
    }
}
