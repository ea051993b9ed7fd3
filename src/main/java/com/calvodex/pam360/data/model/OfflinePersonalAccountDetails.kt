/*
 * Pairs a personal account's category, id, tags and favourite flag with its raw SecureData.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.calvodex.pam360.data.db.SecureData

/**
 * Only sortField is a var, so it can be reassigned after construction while the other fields stay
 * fixed.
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
