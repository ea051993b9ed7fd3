/*
 * Maps one organization entry from server JSON, reading upper-case keys such as ORGID into Kotlin
 * properties.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class OrgDetail(
    @SerializedName("ORGID") @Expose val orgId: String,
    @SerializedName("ISMOBILEOFFLINEDISABLED") @Expose val isMobileOfflineDisabled: Boolean,
    @SerializedName("ISSELECTEDORG") @Expose val isSelected: Boolean,
    @SerializedName("ORGNAME") @Expose val orgName: String,
    @SerializedName("ORGURLNAME") @Expose val orgUrlName: String,
)
