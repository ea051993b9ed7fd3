package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Gson reads the SerializedName keys and kotlinx.serialization reads the property names. Keep them
 * identical so both formats agree.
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
    val syncAgentAccountDeletion: Boolean?,
)
