/*
 * Reads and writes the general settings response as a structure of eleven named elements, each
 * handled by its own serializer. The companion holds one shared serializer and the descriptor that
 * lists the element names in index order; childSerializers and the deserialize branches must keep
 * that same order. Decoding walks the element indices the decoder reports, fills one local per
 * element and records which were seen in a bit mask, then builds the response from the mask and
 * the locals. Encoding hands the whole value to the model's own write routine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model

import com.calvodex.pam360.core.model.GeneralSettingsResponse
import com.calvodex.pam360.core.model.HighAvailability
import com.calvodex.pam360.core.model.Miscellaneous
import com.calvodex.pam360.core.model.Notifications
import com.calvodex.pam360.core.model.PasswordReset
import com.calvodex.pam360.core.model.PasswordRetrieval
import com.calvodex.pam360.core.model.PersonalPasswords
import com.calvodex.pam360.core.model.ResourceGroupManagement
import com.calvodex.pam360.core.model.ResourcePasswordCreation
import com.calvodex.pam360.core.model.UsageStatisticsCollection
import com.calvodex.pam360.core.model.UserManagement
import com.calvodex.pam360.core.model.UserSpecificSettings
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
class GeneralSettingsResponseSerializer : GeneratedSerializer<GeneralSettingsResponse> {
    companion object {
        /**
         * Declared before descriptor so the descriptor is built with a non-null serializer
         * reference; swapping the two would pass null, since companion properties initialise top
         * to bottom.
         */
        val instance = GeneralSettingsResponseSerializer()
        private val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor(
                "com.calvodex.pam360.core.model.GeneralSettingsResponse", instance, 11
            ).apply {
                // The second argument marks each element as not optional; the position of each
                // call fixes its index, so userManagement is 0 and highAvailability is 10.
                addElement("userManagement", false)
                addElement("miscellaneous", false)
                addElement("resourcePasswordCreation", false)
                addElement("personalPasswords", false)
                addElement("resourceGroupManagement", false)
                addElement("passwordReset", false)
                addElement("userSpecificSettings", false)
                addElement("passwordRetrieval", false)
                addElement("notifications", false)
                addElement("usageStatisticsCollection", false)
                addElement("highAvailability", false)
            }
    }

    override val descriptor: SerialDescriptor
        get() = Companion.descriptor

    /**
     * Entry i serves element i of the descriptor; elements 1, 4, 8, 9 and 10 are wrapped in
     * nullable, matching the branches that decode them with decodeNullableSerializableElement.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(UserManagementSerializer, MiscellaneousSerializer.nullable, ResourcePasswordCreationSerializer, PersonalPasswordsSerializer, ResourceGroupManagementSerializer.nullable, PasswordResetSerializer, UserSpecificSettingsSerializer, PasswordRetrievalSerializer, NotificationsSerializer.nullable, UsageStatisticsCollectionSerializer.instance.nullable, HighAvailabilitySerializer.instance.nullable)
    override fun deserialize(decoder: Decoder): GeneralSettingsResponse = decoder.decodeStructure(descriptor) {
        // Bit mask of the elements that were read
        var seen = 0
        // Each local starts null and stays null if its key never appears in the input.
        var userManagement: UserManagement? = null
        var miscellaneous: Miscellaneous? = null
        var resourcePasswordCreation: ResourcePasswordCreation? = null
        var personalPasswords: PersonalPasswords? = null
        var resourceGroupManagement: ResourceGroupManagement? = null
        var passwordReset: PasswordReset? = null
        var userSpecificSettings: UserSpecificSettings? = null
        var passwordRetrieval: PasswordRetrieval? = null
        var notifications: Notifications? = null
        var usageStatisticsCollection: UsageStatisticsCollection? = null
        var highAvailability: HighAvailability? = null

        // Loops until the decoder returns -1, meaning no elements remain; an index outside 0 to 10
        // throws UnknownFieldException.
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                -1 -> break
                0 -> {
                    // The current value is passed as the previous one, so a key met twice is
                    // decoded again and its bit is simply set again.
                    userManagement = decodeSerializableElement(descriptor, index, UserManagementSerializer, userManagement)
                    // Element i sets bit 1 shl i; for example, input holding only userManagement
                    // and notifications gives seen = 0x1 or 0x100 = 0x101.
                    seen = seen or 0x1
                }
                1 -> {
                    // A nullable element read as an explicit null still sets its bit, so the mask
                    // tells an absent key from a null value.
                    miscellaneous = decodeNullableSerializableElement(descriptor, index, MiscellaneousSerializer, miscellaneous)
                    seen = seen or 0x2
                }
                2 -> {
                    resourcePasswordCreation = decodeSerializableElement(descriptor, index, ResourcePasswordCreationSerializer, resourcePasswordCreation)
                    seen = seen or 0x4
                }
                3 -> {
                    personalPasswords = decodeSerializableElement(descriptor, index, PersonalPasswordsSerializer, personalPasswords)
                    seen = seen or 0x8
                }
                4 -> {
                    resourceGroupManagement = decodeNullableSerializableElement(descriptor, index, ResourceGroupManagementSerializer, resourceGroupManagement)
                    seen = seen or 0x10
                }
                5 -> {
                    passwordReset = decodeSerializableElement(descriptor, index, PasswordResetSerializer, passwordReset)
                    seen = seen or 0x20
                }
                6 -> {
                    userSpecificSettings = decodeSerializableElement(descriptor, index, UserSpecificSettingsSerializer, userSpecificSettings)
                    seen = seen or 0x40
                }
                7 -> {
                    passwordRetrieval = decodeSerializableElement(descriptor, index, PasswordRetrievalSerializer, passwordRetrieval)
                    seen = seen or 0x80
                }
                8 -> {
                    notifications = decodeNullableSerializableElement(descriptor, index, NotificationsSerializer, notifications)
                    seen = seen or 0x100
                }
                9 -> {
                    // Elements 9 and 10 use the shared instance of their serializer class, while
                    // the others are referenced directly.
                    usageStatisticsCollection = decodeNullableSerializableElement(descriptor, index, UsageStatisticsCollectionSerializer.instance, usageStatisticsCollection)
                    seen = seen or 0x200
                }
                10 -> {
                    highAvailability = decodeNullableSerializableElement(descriptor, index, HighAvailabilitySerializer.instance, highAvailability)
                    // 0x400 is bit 10, the highest; input with all eleven keys ends with seen =
                    // 0x7FF.
                    seen = seen or 0x400
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The mask goes first and the locals follow in index order; the trailing null fills the
        // last constructor parameter.
        GeneralSettingsResponse(
            seen,
            userManagement,
            miscellaneous,
            resourcePasswordCreation,
            personalPasswords,
            resourceGroupManagement,
            passwordReset,
            userSpecificSettings,
            passwordRetrieval,
            notifications,
            usageStatisticsCollection,
            highAvailability,
            null
        )
    }

    override fun serialize(encoder: Encoder, value: GeneralSettingsResponse) = encoder.encodeStructure(descriptor) {
        // Writing is left to the model's own write routine, which is given this composite encoder
        // and the same descriptor.
        GeneralSettingsResponse.`write$Self$model_pmpCnRelease`(value, this, descriptor)
    }
}
