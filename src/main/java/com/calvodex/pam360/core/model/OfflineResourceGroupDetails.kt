/*
 * Plain holder for one offline resource group's fields; only description may be null.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep

@Keep
data class OfflineResourceGroupDetails(
    val groupId: String,
    val orgId: String,
    val name: String,
    val description: String?,
    val ownerId: String,
    val isNodeName: Boolean,
    val isSubGroupsAvailable: Boolean
)
