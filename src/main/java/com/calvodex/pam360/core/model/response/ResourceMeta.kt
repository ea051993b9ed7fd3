/*
 * Holds one resource's summary as Gson builds it from a JSON response, with the resource type read
 * into the ResourceType model rather than kept as text.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.ResourceType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Of these properties, only noOfAccounts is declared nullable.
 */
@Keep
data class ResourceMeta(
    @Expose
    @SerializedName("NOOFACCOUNTS")
    val noOfAccounts: Int? = null,
    @Expose
    @SerializedName("RESOURCE DESCRIPTION")
    val resourceDescription: String,
    @Expose
    @SerializedName("RESOURCE ID")
    val resourceId: String,
    @Expose
    @SerializedName("RESOURCE NAME")
    val resourceName: String,
    @Expose
    @SerializedName("RESOURCE TYPE")
    val resourceType: ResourceType,
)
