/*
 * Plain holder of a resource's descriptive fields plus a TOTP-support flag; every field is
 * non-null and has no default.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep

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
    val isTotpSupported: Boolean
)
