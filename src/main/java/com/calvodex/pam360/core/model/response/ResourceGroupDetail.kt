package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

@Keep
data class ResourceGroupDetail(
    @a_2
    @c_2("GROUP DESCRIPTION")
    val groupDescription: String? = null,
    @a_2
    @c_2("GROUP ID")
    val groupId: String,
    @a_2
    @c_2("GROUP NAME")
    val groupName: String,
    @a_2
    @c_2("GROUP OWNERID")
    val groupOwnerId: String,
    @a_2
    @c_2("ISNODENAME")
    val isNodeName: Boolean,
    @a_2
    @c_2("ISSUBGROUPAVAILABLE")
    val isSubGroupAvailable: Boolean,
)
