/*
 * Immutable holder for one resource's descriptive fields: nine non-null strings plus a
 * ResourceType, with data-class equality comparing every field.
 */
package com.calvodex.pam360.data.db

import androidx.annotation.Keep

import com.calvodex.pam360.util.ResourceType

@Keep
data class OfflineResourceDetail(
    val resourceId: String,
    val resourceName: String,
    val resourceDescription: String,
    val resourceType: ResourceType,
    val dnsName: String,
    val passwordPolicy: String,
    val department: String,
    val location: String,
    val resourceUrl: String,
    val resourceOwner: String,
)
