/*
 * Links a resource to its group within an org; `id` is left out of `equals`.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep

@Keep
data class ResourceMapper(
    val orgId: String,
    val resourceGroupId: String,
    val resourceId: String,
) {
    var id = 0
}
