/*
 * Stores KeepAlivePeriod values; a property with nothing stored reads as ONE_HOUR, whatever its
 * annotations say.
 */
package com.calvodex.pam360.preferences

import com.calvodex.pam360.util.KeepAlivePeriod

import h6.Gson

import kotlin.reflect.KProperty

class KeepAlivePeriodPreferenceManager(
    gson: Gson
) : AnyPreferenceManager<KeepAlivePeriod>(gson) {

    override fun getDefaultValue(property: KProperty<*>): KeepAlivePeriod {
        return KeepAlivePeriod.ONE_HOUR
    }
}
