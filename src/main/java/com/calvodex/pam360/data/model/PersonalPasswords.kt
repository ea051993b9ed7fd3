/*
 * Holds personal-password settings from a JSON object. Gson and kotlinx.serialization can both
 * read it because every key matches its property name.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * managePersonalPassword is the only non-nullable field, so every other setting may be null.
 * createPassphrasePolicy is a string rather than a flag.
 */
@Keep
@Serializable
data class PersonalPasswords(
    @Expose
    @SerializedName("enforcePassphrasePolicyForEncryption")
    val enforcePassphrasePolicyForEncryption: Boolean?,
    @Expose
    @SerializedName("allowOwnPassphrase")
    val allowOwnPassphrase: Boolean?,
    @Expose
    @SerializedName("preventDefaultPersonalCategoryForMsp")
    val preventDefaultPersonalCategoryForMsp: Boolean?,
    @Expose
    @SerializedName("enforcePersonalPasswordPolicy")
    val enforcePersonalPasswordPolicy: Boolean?,
    @Expose
    @SerializedName("createPassphrasePolicy")
    val createPassphrasePolicy: String?,
    @Expose
    @SerializedName("managePersonalPassword")
    val managePersonalPassword: Boolean,
    @Expose
    @SerializedName("allowDefaultPersonalCategory")
    val allowDefaultPersonalCategory: Boolean?
)
