package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.ResourceType
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * accounts is the only var, so that list can be replaced after construction. customFields is the
 * only nullable field. Every other value must be present.
 */
@Keep
data class ResourceDetail(
    @field:c_2("ACCOUNT LIST")
    @field:a_2
    var accounts: List<AccountMeta>,
    @field:c_2("CUSTOM FIELD")
    @field:a_2
    val customFields: List<CustomFieldDetail>?,
    @field:c_2("DEPARTMENT")
    @field:a_2
    val department: String,
    @field:c_2("DNS NAME")
    @field:a_2
    val dnsName: String,
    @field:c_2("LOCATION")
    @field:a_2
    val location: String,
    @field:c_2("RESOURCE DESCRIPTION")
    @field:a_2
    val resourceDescription: String,
    @field:c_2("RESOURCE ID")
    @field:a_2
    val resourceId: String,
    @field:c_2("RESOURCE NAME")
    @field:a_2
    val resourceName: String,
    @field:c_2("RESOURCE OWNER")
    @field:a_2
    val resourceOwner: String,
    @field:c_2("RESOURCE PASSWORD POLICY")
    @field:a_2
    val resourcePasswordPolicy: String,
    @field:c_2("RESOURCE TYPE")
    @field:a_2
    val resourceType: ResourceType,
    @field:c_2("RESOURCE URL")
    @field:a_2
    val resourceUrl: String,
    @field:c_2("IS_TOTP_SUPPORTED")
    @field:a_2
    val isTotpSupported: Boolean
)
