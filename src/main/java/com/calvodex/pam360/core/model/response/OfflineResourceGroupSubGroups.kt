/*
 * Bundles a ResourceGroupSubGroupsMapper with one sub-group's ResourceGroupDetail as a single
 * value.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.ResourceGroupSubGroupsMapper

@Keep
data class OfflineResourceGroupSubGroups(

    val resourceGroupSubGroupsMapper: ResourceGroupSubGroupsMapper,

    val subGroup: ResourceGroupDetail
)
