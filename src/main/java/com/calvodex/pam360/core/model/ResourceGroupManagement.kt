package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import ne.a_2
import ne.c_2

/**
 * resourceGroupCreation is a nullable String, not a Boolean like the flags in PersonalPasswords.
 */
@Serializable
@Keep
data class ResourceGroupManagement(
    @c_2("resourceGroupCreation")
    @a_2
    val resourceGroupCreation: String?
)
