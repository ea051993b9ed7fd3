/*
 * Gson model of a resource's detail reply, holding its accounts, custom fields and descriptive
 * attributes, with space-separated server keys mapped through @SerializedName. No parameter has a
 * default, so under default Gson construction the fields are filled reflectively without running
 * the constructor, and a key missing from the JSON leaves its field null or false regardless of
 * the Kotlin type.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.ResourceType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ResourceDetail(
    @field:SerializedName("ACCOUNT LIST")
    @field:Expose
    var accounts: List<AccountMeta>,
    @field:SerializedName("CUSTOM FIELD")
    @field:Expose
    val customFields: List<CustomFieldDetail>?,
    @field:SerializedName("DEPARTMENT")
    @field:Expose
    val department: String,
    @field:SerializedName("DNS NAME")
    @field:Expose
    val dnsName: String,
    @field:SerializedName("LOCATION")
    @field:Expose
    val location: String,
    @field:SerializedName("RESOURCE DESCRIPTION")
    @field:Expose
    val resourceDescription: String,
    @field:SerializedName("RESOURCE ID")
    @field:Expose
    val resourceId: String,
    @field:SerializedName("RESOURCE NAME")
    @field:Expose
    val resourceName: String,
    @field:SerializedName("RESOURCE OWNER")
    @field:Expose
    val resourceOwner: String,
    @field:SerializedName("RESOURCE PASSWORD POLICY")
    @field:Expose
    val resourcePasswordPolicy: String,
    @field:SerializedName("RESOURCE TYPE")
    @field:Expose
    val resourceType: ResourceType,
    @field:SerializedName("RESOURCE URL")
    @field:Expose
    val resourceUrl: String,
    @field:SerializedName("IS_TOTP_SUPPORTED")
    @field:Expose
    val isTotpSupported: Boolean
)
