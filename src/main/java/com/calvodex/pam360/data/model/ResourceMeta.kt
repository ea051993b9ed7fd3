/*
 * Holds one resource as Gson parses it, with the RESOURCE TYPE value read into ResourceType.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.calvodex.pam360.util.ResourceType

/**
 * noOfAccounts is the only nullable property and the only one with a default; all others are
 * declared non-null.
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
    val resourceType: ResourceType
)
