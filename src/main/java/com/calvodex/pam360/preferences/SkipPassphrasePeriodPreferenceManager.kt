/*
 * Supplies SkipPassphrasePeriod.NEVER as the fallback for skip-passphrase settings, whatever the
 * property's annotation says.
 */
package com.calvodex.pam360.preferences

import com.calvodex.pam360.util.SkipPassphrasePeriod
import h6.k_2
import kotlin.reflect.KProperty

class SkipPassphrasePeriodPreferenceManager(gson: k_2) :
    AnyPreferenceManager<SkipPassphrasePeriod>(gson) {

    override fun getDefaultValue(property: KProperty<*>): SkipPassphrasePeriod {
        return SkipPassphrasePeriod.NEVER
    }

}
