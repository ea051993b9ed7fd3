package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every flag except managePersonalPassword is nullable, so callers must treat null as distinct
 * from false. createPassphrasePolicy is free text, not a flag.
 */
@Serializable
@Keep
data class PersonalPasswords(
    @c_2("enforcePassphrasePolicyForEncryption")
    @a_2
    val enforcePassphrasePolicyForEncryption: Boolean?,
    @c_2("allowOwnPassphrase")
    @a_2
    val allowOwnPassphrase: Boolean?,
    @c_2("preventDefaultPersonalCategoryForMsp")
    @a_2
    val preventDefaultPersonalCategoryForMsp: Boolean?,
    @c_2("enforcePersonalPasswordPolicy")
    @a_2
    val enforcePersonalPasswordPolicy: Boolean?,
    @c_2("createPassphrasePolicy")
    @a_2
    val createPassphrasePolicy: String?,
    @c_2("managePersonalPassword")
    @a_2
    val managePersonalPassword: Boolean,
    @c_2("allowDefaultPersonalCategory")
    @a_2
    val allowDefaultPersonalCategory: Boolean?
)
