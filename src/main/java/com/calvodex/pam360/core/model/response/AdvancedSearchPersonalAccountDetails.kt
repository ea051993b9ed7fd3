/*
 * Immutable holder for six account fields, with no Gson annotations, unlike the other response
 * models.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep

@Keep
data class AdvancedSearchPersonalAccountDetails(
    val categoryId: String,
    val id: String,
    val isFavourite: Boolean,
    val tags: String,
    val raw: String,
    val sortField: String
)
