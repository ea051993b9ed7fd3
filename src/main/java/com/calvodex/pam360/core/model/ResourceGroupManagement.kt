package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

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
