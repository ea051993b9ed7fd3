/*
 * Supplies NEVER as the default skip-passphrase period for any property this manager backs,
 * ignoring the property passed in.
 */
package com.calvodex.pam360.core.preferences

import com.calvodex.pam360.core.model.SkipPassphrasePeriod
import com.google.gson.Gson
import kotlin.reflect.KProperty

class SkipPassphrasePeriodPreferenceManager(gson: Gson) : AnyPreferenceManager<SkipPassphrasePeriod>(gson = gson) {

    override fun getDefaultValue(property: KProperty<*>): SkipPassphrasePeriod {
        return SkipPassphrasePeriod.NEVER
    }
}
