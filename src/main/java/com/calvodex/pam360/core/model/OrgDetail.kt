package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Kept through code shrinking. All five fields are non-null, unlike the offline group model.
 */
@Keep
data class OrgDetail(
    @c_2("ORGID") @a_2 val orgId: String,
    @c_2("ISMOBILEOFFLINEDISABLED") @a_2 val isMobileOfflineDisabled: Boolean,
    @c_2("ISSELECTEDORG") @a_2 val isSelected: Boolean,
    @c_2("ORGNAME") @a_2 val orgName: String,
    @c_2("ORGURLNAME") @a_2 val orgUrlName: String,
)
