/*
 * Holds one personal account record, whose content stays in the raw string with id, favourite
 * flag, tags and sort key alongside. FieldDetail describes a single labelled field and decides,
 * when it is created, whether its value counts as a URL. Both classes define their own equality
 * and hashing over chosen fields.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import util.matchesRegex

@Keep
data class PersonalAccountDetails(
    val categoryId: String,
    val id: String,
    val isFavourite: Boolean,
    val tags: String,
    val raw: String,
    val sortField: String
) {
    class FieldDetail(
        val label: String,
        val description: String,
        val type: PersonalFieldType,
        val value: String,
        val columnName: String = "",
    ) {
        var isUrlValue: Boolean

        init {
            isUrlValue = (columnName == "SERVICEURL" || columnName.matchesRegex("^(COLUMN_CHAR[2-9])$")) && value.matchesRegex(PERSONAL_URL_REGEX)
        }

        /**
         * Compares the five constructor values and leaves out isUrlValue; hashCode uses the same
         * five, so equal objects hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FieldDetail) return false

            if (label != other.label) return false
            if (description != other.description) return false
            if (type != other.type) return false
            if (value != other.value) return false
            if (columnName != other.columnName) return false

            return true
        }

        override fun hashCode(): Int {
            var result = label.hashCode()
            result = 31 * result + description.hashCode()
            result = 31 * result + type.hashCode()
            result = 31 * result + value.hashCode()
            result = 31 * result + columnName.hashCode()
            return result
        }

        override fun toString(): String =
            "FieldDetail(label=$label, description=$description, type=$type, value=$value, columnName=$columnName)"
    }

    companion object {
        const val KEY_ACCOUNT_ID = "ACCOUNTID"
        const val KEY_IS_FAVOURITE = "IS_FAVOURITE"
        const val KEY_TAGS = "TAGS"

        const val PERSONAL_URL_REGEX = "(?i)(http://|https://|ftp://|www\\.).*"
    }

    /**
     * categoryId is not compared, so the same account under two categories counts as equal;
     * hashCode skips it too, which keeps the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        val personalAccountDetails = other as? PersonalAccountDetails
        return (personalAccountDetails != null
                && id == personalAccountDetails.id
                && isFavourite == personalAccountDetails.isFavourite
                && tags == personalAccountDetails.tags
                && raw == personalAccountDetails.raw
                && sortField == personalAccountDetails.sortField)
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + isFavourite.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + raw.hashCode()
        result = 31 * result + sortField.hashCode()
        return result
    }
}
