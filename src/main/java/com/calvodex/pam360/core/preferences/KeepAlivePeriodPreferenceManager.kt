/*
 * Preference manager for KeepAlivePeriod values.
 */
package com.calvodex.pam360.core.preferences

import com.google.gson.Gson
import com.calvodex.pam360.core.model.KeepAlivePeriod
import kotlin.reflect.KProperty

class KeepAlivePeriodPreferenceManager(gson: Gson) :
    AnyPreferenceManager<KeepAlivePeriod>(gson) {

    /**
     * Every property falls back to ONE_HOUR, whichever property is asked for.
     */
    override fun getDefaultValue(property: KProperty<*>): KeepAlivePeriod {
        return KeepAlivePeriod.ONE_HOUR
    }
}
