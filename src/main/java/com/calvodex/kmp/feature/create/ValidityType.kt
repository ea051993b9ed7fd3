/*
 * Links each validity unit to the string resource for its label. The empty companion object gives
 * a target for companion extension functions.
 */
package com.calvodex.kmp.feature.create

import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.calvodex.pmp.R

@Keep
enum class ValidityType(@StringRes val displayNameRes: Int) {
    DAYS(R.string.create_kmp_fragment_validity_type_days_label),
    HOURS(R.string.create_kmp_fragment_validity_type_hours_label),
    MINUTES(R.string.create_kmp_fragment_validity_type_minutes_label);

    companion object {}
}
