package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.ResourceType
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

@Keep
data class ResourceMeta(
    @a_2
    @c_2("NOOFACCOUNTS")
    val noOfAccounts: Int? = null,
    @a_2
    @c_2("RESOURCE DESCRIPTION")
    val resourceDescription: String,
    @a_2
    @c_2("RESOURCE ID")
    val resourceId: String,
    @a_2
    @c_2("RESOURCE NAME")
    val resourceName: String,
    @a_2
    @c_2("RESOURCE TYPE")
    val resourceType: ResourceType,
)
