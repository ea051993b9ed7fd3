/*
 * Maps a resource's detail JSON, whose keys contain spaces such as RESOURCE NAME and ACCOUNT LIST,
 * onto one object holding its account list, custom fields and descriptive strings.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.calvodex.pam360.util.ResourceType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only accounts is a var, so it alone can be replaced after parsing; customFields is the only
 * nullable list, and resourceType is read straight into the ResourceType type.
 */
@Keep
data class ResourceDetail(

    @Expose
    @SerializedName("ACCOUNT LIST")
    var accounts: List<AccountMeta>,

    @Expose
    @SerializedName("CUSTOM FIELD")
    val customFields: List<CustomFieldDetail>?,

    @Expose
    @SerializedName("DEPARTMENT")
    val department: String,

    @Expose
    @SerializedName("DNS NAME")
    val dnsName: String,

    @Expose
    @SerializedName("LOCATION")
    val location: String,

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
    @SerializedName("RESOURCE OWNER")
    val resourceOwner: String,

    @Expose
    @SerializedName("RESOURCE PASSWORD POLICY")
    val resourcePasswordPolicy: String,

    @Expose
    @SerializedName("RESOURCE TYPE")
    val resourceType: ResourceType,

    @Expose
    @SerializedName("RESOURCE URL")
    val resourceUrl: String,

    @Expose
    @SerializedName("DOMAIN NAME")
    val domainName: String,

)
