/*
 * Pairs a ResourceGroupSubGroupsMapper with one subgroup's ResourceGroupDetail, both non-null and
 * both counted in equality.
 */
package com.calvodex.pam360.data.db

import androidx.annotation.Keep

import com.calvodex.pam360.data.model.ResourceGroupDetail

@Keep
data class OfflineResourceGroupSubGroups(
    val resourceGroupSubGroupsMapper: ResourceGroupSubGroupsMapper,
    val subGroup: ResourceGroupDetail
)
