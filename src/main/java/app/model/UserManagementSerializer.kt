/*
 * Reads and writes the UserManagement model, a structure of 23 elements. Most are nullable
 * Booleans; the rest are a nullable String (defaultSelectedTab), non-null Booleans
 * setSmartSignInAsDefault and allowSmartSignIn, a non-null Int sessionTimeOut and a String
 * defaultUserLanguage. Decoding accepts elements in any order, reads each with the call that fits
 * its type, and marks it in a 23-bit mask that goes to the model's constructor along with all
 * values. Encoding defers to the model's write$Self$model_pmpCnRelease inside one structure.
 * Element indices tie the descriptor, childSerializers, the when branches and the mask bits
 * together, so adding or reordering an element means updating all four.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model

import com.calvodex.pam360.core.model.UserManagement
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
internal object UserManagementSerializer : GeneratedSerializer<UserManagement> {
    /**
     * Index follows the order of the addElement calls, from allowExtensionAutoLogon at 0 to
     * enableDiscoveryInClientOrg at 22. The count 23 passed here must equal the number of
     * addElement calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.calvodex.pam360.core.model.UserManagement", this, 23).also {
            it.addElement("allowExtensionAutoLogon", false)
            it.addElement("localAuthenticationEnabled", false)
            it.addElement("displayEmailNotification", false)
            it.addElement("adSyncLockUser", false)
            it.addElement("setSmartSignInAsDefault", false)
            it.addElement("enforceMaxTimeLimitThroughExtension", false)
            it.addElement("allowExtensionAddAccount", false)
            it.addElement("preventLocalAuthForAdLdapUsers", false)
            it.addElement("showForgotPasswordInLoginScreen", false)
            it.addElement("mobileOfflineAccessPasswordCaching", false)
            it.addElement("defaultSelectedTab", false)
            it.addElement("defaultDomain", false)
            it.addElement("useOrgNameInDropDown", false)
            it.addElement("allowUsersToResetTfa", false)
            it.addElement("mobileFingerprintAuthentication", false)
            it.addElement("showSupportLink", false)
            it.addElement("allowSmartSignIn", false)
            it.addElement("allowExtensionAutoFill", false)
            it.addElement("mobileOpenConnection", false)
            it.addElement("sessionTimeOut", false)
            it.addElement("defaultUserLanguage", false)
            it.addElement("displayLicenseExpiryNotification", false)
            it.addElement("enableDiscoveryInClientOrg", false)
    }
    /**
     * Entries are in descriptor order. The non-nullable ones are index 4 and 16
     * (BooleanSerializer), 19 (IntSerializer) and 20 (StringSerializer), which line up with the
     * decodeBooleanElement, decodeIntElement and decodeStringElement calls in deserialize. Every
     * other index uses a .nullable serializer matching a decodeNullableSerializableElement branch.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BooleanSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer, BooleanSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer.nullable, StringSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer, BooleanSerializer.nullable, BooleanSerializer.nullable, IntSerializer, StringSerializer, BooleanSerializer.nullable, BooleanSerializer.nullable)
    override fun deserialize(decoder: Decoder): UserManagement {
        val dec = decoder.beginStructure(descriptor)
        // bit n is set once element n has been read
        var seenMask = 0
        var allowExtensionAutoLogon: Boolean? = null
        var localAuthenticationEnabled: Boolean? = null
        var displayEmailNotification: Boolean? = null
        var adSyncLockUser: Boolean? = null
        // Non-null locals start at a fixed default (false or 0), which is used when their element
        // is absent. The mask, not the value, records whether the element was actually read.
        var setSmartSignInAsDefault: Boolean = false
        var enforceMaxTimeLimitThroughExtension: Boolean? = null
        var allowExtensionAddAccount: Boolean? = null
        var preventLocalAuthForAdLdapUsers: Boolean? = null
        var showForgotPasswordInLoginScreen: Boolean? = null
        var mobileOfflineAccessPasswordCaching: Boolean? = null
        var defaultSelectedTab: String? = null
        var defaultDomain: Boolean? = null
        var useOrgNameInDropDown: Boolean? = null
        var allowUsersToResetTfa: Boolean? = null
        var mobileFingerprintAuthentication: Boolean? = null
        var showSupportLink: Boolean? = null
        var allowSmartSignIn: Boolean = false
        var allowExtensionAutoFill: Boolean? = null
        var mobileOpenConnection: Boolean? = null
        // An absent sessionTimeOut reaches the constructor as 0 with bit 0x80000 clear. An input
        // of 0 gives the same value but sets the bit.
        var sessionTimeOut: Int = 0
        // Declared String? so it can hold null until read, even though branch 20 reads it with
        // decodeStringElement and childSerializers lists a non-null StringSerializer. If the
        // element is absent, the constructor receives null.
        var defaultUserLanguage: String? = null
        var displayLicenseExpiryNotification: Boolean? = null
        var enableDiscoveryInClientOrg: Boolean? = null
        // Runs until the decoder reports DECODE_DONE. A format may report elements out of order or
        // skip some, and each branch touches only its own local and bit, so neither order nor gaps
        // matter.
        loop@ while (true) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                // Nullable branches pass the local's current value as the previous value. For
                // these primitive serializers the result is just the newly decoded value, so a
                // repeated element keeps the last one seen.
                0 -> { allowExtensionAutoLogon = dec.decodeNullableSerializableElement(descriptor, 0, BooleanSerializer, allowExtensionAutoLogon); seenMask = seenMask or 0x1 }
                1 -> { localAuthenticationEnabled = dec.decodeNullableSerializableElement(descriptor, 1, BooleanSerializer, localAuthenticationEnabled); seenMask = seenMask or 0x2 }
                2 -> { displayEmailNotification = dec.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer, displayEmailNotification); seenMask = seenMask or 0x4 }
                3 -> { adSyncLockUser = dec.decodeNullableSerializableElement(descriptor, 3, BooleanSerializer, adSyncLockUser); seenMask = seenMask or 0x8 }
                // A primitive read with no null path; what happens with an explicit null for this
                // element is up to the decoder.
                4 -> { setSmartSignInAsDefault = dec.decodeBooleanElement(descriptor, 4); seenMask = seenMask or 0x10 }
                5 -> { enforceMaxTimeLimitThroughExtension = dec.decodeNullableSerializableElement(descriptor, 5, BooleanSerializer, enforceMaxTimeLimitThroughExtension); seenMask = seenMask or 0x20 }
                6 -> { allowExtensionAddAccount = dec.decodeNullableSerializableElement(descriptor, 6, BooleanSerializer, allowExtensionAddAccount); seenMask = seenMask or 0x40 }
                7 -> { preventLocalAuthForAdLdapUsers = dec.decodeNullableSerializableElement(descriptor, 7, BooleanSerializer, preventLocalAuthForAdLdapUsers); seenMask = seenMask or 0x80 }
                8 -> { showForgotPasswordInLoginScreen = dec.decodeNullableSerializableElement(descriptor, 8, BooleanSerializer, showForgotPasswordInLoginScreen); seenMask = seenMask or 0x100 }
                9 -> { mobileOfflineAccessPasswordCaching = dec.decodeNullableSerializableElement(descriptor, 9, BooleanSerializer, mobileOfflineAccessPasswordCaching); seenMask = seenMask or 0x200 }
                // The only nullable String element: a null in the input yields null with bit 0x400
                // set.
                10 -> { defaultSelectedTab = dec.decodeNullableSerializableElement(descriptor, 10, StringSerializer, defaultSelectedTab); seenMask = seenMask or 0x400 }
                11 -> { defaultDomain = dec.decodeNullableSerializableElement(descriptor, 11, BooleanSerializer, defaultDomain); seenMask = seenMask or 0x800 }
                12 -> { useOrgNameInDropDown = dec.decodeNullableSerializableElement(descriptor, 12, BooleanSerializer, useOrgNameInDropDown); seenMask = seenMask or 0x1000 }
                13 -> { allowUsersToResetTfa = dec.decodeNullableSerializableElement(descriptor, 13, BooleanSerializer, allowUsersToResetTfa); seenMask = seenMask or 0x2000 }
                14 -> { mobileFingerprintAuthentication = dec.decodeNullableSerializableElement(descriptor, 14, BooleanSerializer, mobileFingerprintAuthentication); seenMask = seenMask or 0x4000 }
                15 -> { showSupportLink = dec.decodeNullableSerializableElement(descriptor, 15, BooleanSerializer, showSupportLink); seenMask = seenMask or 0x8000 }
                16 -> { allowSmartSignIn = dec.decodeBooleanElement(descriptor, 16); seenMask = seenMask or 0x10000 }
                17 -> { allowExtensionAutoFill = dec.decodeNullableSerializableElement(descriptor, 17, BooleanSerializer, allowExtensionAutoFill); seenMask = seenMask or 0x20000 }
                18 -> { mobileOpenConnection = dec.decodeNullableSerializableElement(descriptor, 18, BooleanSerializer, mobileOpenConnection); seenMask = seenMask or 0x40000 }
                // Bit 0x80000 is 1 shl 19. Every index n in this when sets 1 shl n, so the highest
                // index, 22, sets 0x400000, and all 23 bits fit within an Int.
                19 -> { sessionTimeOut = dec.decodeIntElement(descriptor, 19); seenMask = seenMask or 0x80000 }
                20 -> { defaultUserLanguage = dec.decodeStringElement(descriptor, 20); seenMask = seenMask or 0x100000 }
                21 -> { displayLicenseExpiryNotification = dec.decodeNullableSerializableElement(descriptor, 21, BooleanSerializer, displayLicenseExpiryNotification); seenMask = seenMask or 0x200000 }
                22 -> { enableDiscoveryInClientOrg = dec.decodeNullableSerializableElement(descriptor, 22, BooleanSerializer, enableDiscoveryInClientOrg); seenMask = seenMask or 0x400000 }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // Example: input with only sessionTimeOut=30 and defaultUserLanguage="en" gives mask
        // 0x80000 or 0x100000 = 0x180000. The constructor then receives sessionTimeOut 30, the
        // string "en", false for both non-null Booleans and null for everything else. A full input
        // sets mask 0x7FFFFF.
        return UserManagement(seenMask, allowExtensionAutoLogon, localAuthenticationEnabled, displayEmailNotification, adSyncLockUser, setSmartSignInAsDefault, enforceMaxTimeLimitThroughExtension, allowExtensionAddAccount, preventLocalAuthForAdLdapUsers, showForgotPasswordInLoginScreen, mobileOfflineAccessPasswordCaching, defaultSelectedTab, defaultDomain, useOrgNameInDropDown, allowUsersToResetTfa, mobileFingerprintAuthentication, showSupportLink, allowSmartSignIn, allowExtensionAutoFill, mobileOpenConnection, sessionTimeOut, defaultUserLanguage, displayLicenseExpiryNotification, enableDiscoveryInClientOrg, null)
    }

    override fun serialize(encoder: Encoder, value: UserManagement) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        // Writing goes entirely through the model's write$Self$model_pmpCnRelease, which receives
        // the same descriptor that is used for reading.
        UserManagement.`write$Self$model_pmpCnRelease`(value, output, descriptor)
        // Must follow the write call, so the structure the encoder opened is closed only after
        // that call returns.
        output.endStructure(descriptor)
    }
}
