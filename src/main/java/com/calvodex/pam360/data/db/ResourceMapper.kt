/*
 * Ties a resource to its resource group in an organization.
 */
package com.calvodex.pam360.data.db

import androidx.annotation.Keep

@Keep
data class ResourceMapper(
    val orgId: String,
    val resourceGroupId: String,
    val resourceId: String
) {
    /**
     * Declared outside the constructor, so equals and copy ignore id.
     */
    var id: Int = 0
}
