/*
 * Names the time units for a validity period, each with a string resource for its label.
 */
package com.calvodex.pam360.util

import androidx.annotation.Keep

import com.calvodex.pmp.R

@Keep
enum class ValidityType(val displayNameRes: Int) {
    DAYS(R.string.create_kmp_fragment_validity_type_days_label),
    HOURS(R.string.create_kmp_fragment_validity_type_hours_label),
    MINUTES(R.string.create_kmp_fragment_validity_type_minutes_label);

    companion object
}
