/*
 * Holds one personal-account entry with its raw content, tags, favourite flag and sort key. Two
 * entries that differ only in category count as equal. The companion keeps string keys and a
 * case-insensitive URL pattern.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep

@Keep
data class PersonalAccountDetails (

    val categoryId: String,

    val id: String,

    val isFavourite: Boolean,

    val tags: String,

    val raw: String,

    val sortField: String
) {

    // categoryId is left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        return other is PersonalAccountDetails && id == other.id && isFavourite == other.isFavourite &&
                tags == other.tags && raw == other.raw && sortField == other.sortField
    }

    /**
     * This must hash exactly the fields equals compares, so a field added to one must be added to
     * the other.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + isFavourite.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + raw.hashCode()
        return 31 * result + sortField.hashCode()
    }

    companion object {
        // Regex to check for URL
        const val PERSONAL_URL_REGEX = "(?i)(http://|https://|ftp://|www\\.).*"

        const val KEY_ACCOUNT_ID = "ACCOUNTID"

        const val KEY_TAGS = "TAGS"

        const val KEY_IS_FAVOURITE = "IS_FAVOURITE"
    }
}
