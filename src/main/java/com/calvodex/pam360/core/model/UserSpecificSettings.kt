/*
 * Carries thirteen per-user boolean settings that can be mapped from JSON in two ways: Gson reads
 * the @Expose and @SerializedName annotations, and kotlinx.serialization goes through
 * UserSpecificSettingsSerializer. That serializer builds instances with the internal constructor,
 * which rejects input missing any element, and writes them with the companion's write method,
 * which emits every element by index. Element indices 0 to 12 follow the order of the primary
 * constructor parameters. The constructor's bitmask, the write calls and the serializer's
 * descriptor must stay aligned whenever a setting is added, removed or reordered.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import app.model.UserSpecificSettingsSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The opt-in is needed because the internal constructor calls throwMissingFieldException, which
 * kotlinx.serialization marks as internal API. The mask 0x1fff has bits 0 to 12 set, one per
 * element. A payload decoded through the serializer that names only twelve settings leaves one of
 * those bits clear and fails.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@Keep
@Serializable
data class UserSpecificSettings(
    @Expose
    @SerializedName("enforcePreventBrowserAddAccount")
    val enforcePreventBrowserAddAccount: Boolean,

    @Expose
    @SerializedName("isPersonalTabEnabled")
    val isPersonalTabEnabled: Boolean,

    @Expose
    @SerializedName("enforcePreventAddAccount")
    val enforcePreventAddAccount: Boolean,

    @Expose
    @SerializedName("isAutologonAccess")
    val isAutoLogonAccess: Boolean,

    @Expose
    @SerializedName("isPersonalOfflineCacheDisabled")
    val isPersonalOfflineCacheDisabled: Boolean,

    @Expose
    @SerializedName("isAutoFillAccess")
    val isAutoFillAccess: Boolean,

    @Expose
    @SerializedName("isFingerPrintAuthAccess")
    val isFingerPrintAuthAccess: Boolean,

    @Expose
    @SerializedName("mobileOpenConnectionAccess")
    val mobileOpenConnectionAccess: Boolean,

    @Expose
    @SerializedName("isOfflinePasswordCacheDisabled")
    val isOfflinePasswordCacheDisabled: Boolean,

    @Expose
    @SerializedName("isPlainPasswordRetrievalDenied")
    val isPlainPasswordRetrievalDenied: Boolean,

    @Expose
    @SerializedName("enforceMaxTimeLimit")
    val enforceMaxTimeLimit: Boolean,

    @Expose
    @SerializedName("preventExtensionAddAccount")
    val preventExtensionAddAccount: Boolean,

    @Expose
    @SerializedName("enforceLogoutTime")
    val enforceLogoutTime: Boolean,
) {
    /** Called by UserSpecificSettingsSerializer: bit n of [seen0] is set when element n was read; every element is required. */
    internal constructor(seen0: Int, enforcePreventBrowserAddAccount: Boolean, isPersonalTabEnabled: Boolean, enforcePreventAddAccount: Boolean, isAutoLogonAccess: Boolean, isPersonalOfflineCacheDisabled: Boolean, isAutoFillAccess: Boolean, isFingerPrintAuthAccess: Boolean, mobileOpenConnectionAccess: Boolean, isOfflinePasswordCacheDisabled: Boolean, isPlainPasswordRetrievalDenied: Boolean, enforceMaxTimeLimit: Boolean, preventExtensionAddAccount: Boolean, enforceLogoutTime: Boolean, serializationConstructorMarker: Nothing?) : this(enforcePreventBrowserAddAccount.also { if (0x1fff != (seen0 and 0x1fff)) throwMissingFieldException(seen0, 0x1fff, UserSpecificSettingsSerializer.descriptor) }, isPersonalTabEnabled, enforcePreventAddAccount, isAutoLogonAccess, isPersonalOfflineCacheDisabled, isAutoFillAccess, isFingerPrintAuthAccess, mobileOpenConnectionAccess, isOfflinePasswordCacheDisabled, isPlainPasswordRetrievalDenied, enforceMaxTimeLimit, preventExtensionAddAccount, enforceLogoutTime)

    companion object {
        // Returns UserSpecificSettingsSerializer directly, the same serializer whose descriptor
        // the internal constructor passes when reporting missing fields.
        fun serializer(): KSerializer<UserSpecificSettings> = UserSpecificSettingsSerializer

        // Encodes all thirteen elements unconditionally. No property has a default value, so there
        // is no should-encode-default check and the output always contains every flag.
        @JvmStatic
        internal fun `write$Self$model_pmpCnRelease`(self: UserSpecificSettings, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Each index must match the element's position in serialDesc and the bit the decoding
            // side sets in seen0. Index 0 corresponds to bit 0x1 and index 12 to bit 0x1000.
            output.encodeBooleanElement(serialDesc, 0, self.enforcePreventBrowserAddAccount)
            output.encodeBooleanElement(serialDesc, 1, self.isPersonalTabEnabled)
            output.encodeBooleanElement(serialDesc, 2, self.enforcePreventAddAccount)
            output.encodeBooleanElement(serialDesc, 3, self.isAutoLogonAccess)
            output.encodeBooleanElement(serialDesc, 4, self.isPersonalOfflineCacheDisabled)
            output.encodeBooleanElement(serialDesc, 5, self.isAutoFillAccess)
            output.encodeBooleanElement(serialDesc, 6, self.isFingerPrintAuthAccess)
            output.encodeBooleanElement(serialDesc, 7, self.mobileOpenConnectionAccess)
            output.encodeBooleanElement(serialDesc, 8, self.isOfflinePasswordCacheDisabled)
            output.encodeBooleanElement(serialDesc, 9, self.isPlainPasswordRetrievalDenied)
            output.encodeBooleanElement(serialDesc, 10, self.enforceMaxTimeLimit)
            output.encodeBooleanElement(serialDesc, 11, self.preventExtensionAddAccount)
            output.encodeBooleanElement(serialDesc, 12, self.enforceLogoutTime)
        }
    }
}
