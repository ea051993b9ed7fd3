/*
 * Carries one offline personal account: category, ID, tags, favourite flag and its SecureData
 * payload.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.SecureData

/**
 * sortField is the only var, so it can be reassigned after construction.
 */
@Keep
data class OfflinePersonalAccountDetails(
    val categoryId: String,
    val id: String,
    val tags: String,
    val isFavourite: Boolean,
    val raw: SecureData,
    var sortField: String
)
