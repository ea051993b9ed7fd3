/*
 * Holds the general settings payload, which can be read and written either through Gson, using the
 * @SerializedName keys, or through kotlinx.serialization via GeneralSettingsResponseSerializer. On
 * decoding, the serializer reads up to eleven elements, records which ones it saw in a bit mask,
 * and passes both to the internal constructor. That constructor checks the mask before building
 * the public instance. Encoding goes the other way: the serializer calls write$Self, which emits
 * each property under the same element index that the descriptor assigns to it.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import app.model.GeneralSettingsResponseSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import app.model.UserManagementSerializer
import app.model.MiscellaneousSerializer
import app.model.ResourcePasswordCreationSerializer
import app.model.PersonalPasswordsSerializer
import app.model.ResourceGroupManagementSerializer
import app.model.PasswordResetSerializer
import app.model.UserSpecificSettingsSerializer
import app.model.PasswordRetrievalSerializer
import app.model.NotificationsSerializer
import app.model.UsageStatisticsCollectionSerializer
import app.model.HighAvailabilitySerializer

/**
 * Nullable properties still count toward the presence mask, so a key may carry null but cannot be
 * left out. The internal constructor then applies !! to the non-null ones (userManagement,
 * resourcePasswordCreation, personalPasswords, passwordReset, userSpecificSettings,
 * passwordRetrieval), so an explicit null for any of them fails there.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@Keep
@Serializable
data class GeneralSettingsResponse(
        @Expose
        @SerializedName("userManagement")
        val userManagement: UserManagement,
        @Expose
        @SerializedName("miscellaneous")
        val miscellaneous: Miscellaneous?,
        @Expose
        @SerializedName("resourcePasswordCreation")
        val resourcePasswordCreation: ResourcePasswordCreation,
        @Expose
        @SerializedName("personalPasswords")
        val personalPasswords: PersonalPasswords,
        @Expose
        @SerializedName("resourceGroupManagement")
        val resourceGroupManagement: ResourceGroupManagement?,
        @Expose
        @SerializedName("passwordReset")
        val passwordReset: PasswordReset,
        @Expose
        @SerializedName("userSpecificSettings")
        val userSpecificSettings: UserSpecificSettings,
        @Expose
        @SerializedName("passwordRetrieval")
        val passwordRetrieval: PasswordRetrieval,
        @Expose
        @SerializedName("notifications")
        val notifications: Notifications?,
        @Expose
        @SerializedName("usageStatisticsCollection")
        val usageStatisticsCollection: UsageStatisticsCollection?,
        @Expose
        @SerializedName("highAvailability")
        val highAvailability: HighAvailability?
) {
    /** Called by GeneralSettingsResponseSerializer: bit n of [seen0] is set when element n was read; every element is required. */
    internal constructor(seen0: Int, userManagement: UserManagement?, miscellaneous: Miscellaneous?, resourcePasswordCreation: ResourcePasswordCreation?, personalPasswords: PersonalPasswords?, resourceGroupManagement: ResourceGroupManagement?, passwordReset: PasswordReset?, userSpecificSettings: UserSpecificSettings?, passwordRetrieval: PasswordRetrieval?, notifications: Notifications?, usageStatisticsCollection: UsageStatisticsCollection?, highAvailability: HighAvailability?, serializationConstructorMarker: Nothing?) : this(userManagement.also { if (0x7ff != (seen0 and 0x7ff)) throwMissingFieldException(seen0, 0x7ff, GeneralSettingsResponseSerializer.instance.descriptor) }!!, miscellaneous, resourcePasswordCreation!!, personalPasswords!!, resourceGroupManagement, passwordReset!!, userSpecificSettings!!, passwordRetrieval!!, notifications, usageStatisticsCollection, highAvailability)

    /**
     * Gives kotlinx.serialization callers the shared serializer instance, so no new one is built
     * per call.
     */
    companion object {
        fun serializer(): KSerializer<GeneralSettingsResponse> = GeneralSettingsResponseSerializer.instance

        // Element indices 0 to 10 must stay in the same order as the descriptor and as the bits of
        // the 0x7ff mask (eleven bits, 2^11 − 1). For example, if resourceGroupManagement is
        // missing, bit 4 stays clear, seen0 is 0x7ef, and the check throws.
        @JvmStatic
        internal fun `write$Self$model_pmpCnRelease`(self: GeneralSettingsResponse, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeSerializableElement(serialDesc, 0, UserManagementSerializer, self.userManagement)
            // Nullable properties go through encodeNullableSerializableElement so that a null
            // value is written instead of being rejected; non-null ones use
            // encodeSerializableElement.
            output.encodeNullableSerializableElement(serialDesc, 1, MiscellaneousSerializer, self.miscellaneous)
            output.encodeSerializableElement(serialDesc, 2, ResourcePasswordCreationSerializer, self.resourcePasswordCreation)
            output.encodeSerializableElement(serialDesc, 3, PersonalPasswordsSerializer, self.personalPasswords)
            output.encodeNullableSerializableElement(serialDesc, 4, ResourceGroupManagementSerializer, self.resourceGroupManagement)
            output.encodeSerializableElement(serialDesc, 5, PasswordResetSerializer, self.passwordReset)
            output.encodeSerializableElement(serialDesc, 6, UserSpecificSettingsSerializer, self.userSpecificSettings)
            output.encodeSerializableElement(serialDesc, 7, PasswordRetrievalSerializer, self.passwordRetrieval)
            output.encodeNullableSerializableElement(serialDesc, 8, NotificationsSerializer, self.notifications)
            output.encodeNullableSerializableElement(serialDesc, 9, UsageStatisticsCollectionSerializer.instance, self.usageStatisticsCollection)
            output.encodeNullableSerializableElement(serialDesc, 10, HighAvailabilitySerializer.instance, self.highAvailability)
        }
    }
}
