/*
 * Links a group to a subgroup within an org; `id` is left out of `equals`.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep

@Keep
data class ResourceGroupSubGroupsMapper(
    val groupId: String,
    val subGroupId: String,
    val orgId: String,
) {
    var id = 0
}
