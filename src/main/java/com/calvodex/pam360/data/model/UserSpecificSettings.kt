/*
 * Holds a user's policy flags as thirteen immutable booleans, mapped to JSON keys for both Gson
 * and kotlinx.serialization; no property has a default, so kotlinx.serialization rejects JSON that
 * lacks any key.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming the fields that Gson reads by reflection.
 * Every field carries Expose, so a Gson built to exclude unexposed fields still maps all of them.
 * kotlinx.serialization ignores SerializedName and uses property names, so isAutoLogonAccess is
 * spelled differently there than under Gson.
 */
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
)
