/*
 * Carries three flags for creating resource passwords. Gson and kotlinx.serialization map them
 * through keys that match the property names.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Only enforcePasswordPolicy is non-nullable. Either sync-agent flag may be null.
 */
@Keep
@Serializable
data class ResourcePasswordCreation(
    @Expose
    @SerializedName("syncAgentAccountAddition")
    val syncAgentAccountAddition: Boolean?,
    @Expose
    @SerializedName("enforcePasswordPolicy")
    val enforcePasswordPolicy: Boolean,
    @Expose
    @SerializedName("syncAgentAccountDeletion")
    val syncAgentAccountDeletion: Boolean?
)
