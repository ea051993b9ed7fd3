/*
 * Four nullable notification and banner flags, mapped by the same keys for Gson and
 * kotlinx.serialization. NotificationsSerializer builds instances through the seen0 constructor
 * and writes them through the static write function, so both must keep the four flags in one
 * order.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import app.model.NotificationsSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The opt-in is needed because the seen0 constructor calls the internal
 * throwMissingFieldException.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@Keep
@Serializable
data class Notifications(
    @SerializedName("notifyApiKeyExpiry")       @Expose val notifyApiKeyExpiry : Boolean?,
    @SerializedName("notifyChangeInAccessPermission")       @Expose val notifyChangeInAccessPermission : Boolean?,
    @SerializedName("hideBannerMessage")       @Expose val hideBannerMessage : Boolean?,
    @SerializedName("hideSecurityMessage") @Expose  val hideSecurityMessage: Boolean?,
) {
    /** Called by NotificationsSerializer: bit n of [seen0] is set when element n was read; every element is required. */
    internal constructor(seen0: Int, notifyApiKeyExpiry: Boolean?, notifyChangeInAccessPermission: Boolean?, hideBannerMessage: Boolean?, hideSecurityMessage: Boolean?, serializationConstructorMarker: Nothing?) : this(notifyApiKeyExpiry.also { if (0xf != (seen0 and 0xf)) throwMissingFieldException(seen0, 0xf, NotificationsSerializer.descriptor) }, notifyChangeInAccessPermission, hideBannerMessage, hideSecurityMessage)

    /**
     * Worked seen0 case: input without hideSecurityMessage sets only bits 0 to 2, so seen0 = 0x7;
     * 0x7 and 0xf is 0x7, not 0xf, so the missing field is reported.
     */
    companion object {
        fun serializer(): KSerializer<Notifications> = NotificationsSerializer

        @JvmStatic
        internal fun `write$Self$model_pmpCnRelease`(self: Notifications, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Element indices 0 to 3 follow constructor order and must match
            // NotificationsSerializer.descriptor; a null flag is passed on as a null element.
            output.encodeNullableSerializableElement(serialDesc, 0, Boolean.serializer(), self.notifyApiKeyExpiry)
            output.encodeNullableSerializableElement(serialDesc, 1, Boolean.serializer(), self.notifyChangeInAccessPermission)
            output.encodeNullableSerializableElement(serialDesc, 2, Boolean.serializer(), self.hideBannerMessage)
            output.encodeNullableSerializableElement(serialDesc, 3, Boolean.serializer(), self.hideSecurityMessage)
        }
    }
}
