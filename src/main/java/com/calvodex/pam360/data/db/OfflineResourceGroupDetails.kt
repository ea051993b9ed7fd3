/*
 * Immutable resource-group record in which only description is nullable, while the two Boolean
 * flags are plain stored values.
 */
package com.calvodex.pam360.data.db

import androidx.annotation.Keep

@Keep
data class OfflineResourceGroupDetails(
    val groupId: String,
    val orgId: String,
    val name: String,
    val description: String?,
    val ownerId: String,
    val isNodeName: Boolean,
    val isSubGroupsAvailable: Boolean,
)
