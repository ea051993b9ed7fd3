/*
 * Holds a resource's id, name, description and ResourceType; every field is required and non-null.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.ResourceType

@Keep
data class OfflineResourceMeta(
    val resourceId: String,
    val resourceName: String,
    val resourceDescription: String,
    val resourceType: ResourceType
)
