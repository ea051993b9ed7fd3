/*
 * Holds one organization entry read from JSON by Gson, with each property bound to an upper-case
 * key through @SerializedName.
 */
package com.calvodex.pam360.data.db

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class OrgDetail(
    @Expose @SerializedName("ORGID") val orgId : String,
    @Expose @SerializedName("ISMOBILEOFFLINEDISABLED") val isMobileOfflineDisabled : Boolean,
    @Expose @SerializedName("ISSELECTEDORG") val isSelected : Boolean,
    @Expose @SerializedName("ORGNAME") val orgName : String,
    @Expose @SerializedName("ORGURLNAME") val orgUrlName : String
)
