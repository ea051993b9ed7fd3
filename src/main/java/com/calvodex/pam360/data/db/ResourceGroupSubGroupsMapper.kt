/*
 * Pairs a group with a sub-group in an organization.
 */
package com.calvodex.pam360.data.db

import androidx.annotation.Keep

@Keep
data class ResourceGroupSubGroupsMapper(
    val groupId: String,
    val subGroupId: String,
    val orgId: String
) {
    /**
     * Declared outside the constructor, so equals and hashCode ignore id.
     */
    var id: Int = 0
}
