/*
 * Supplies Long property defaults from each property's defaultLong value.
 */
package com.calvodex.pam360.core.preferences

import com.google.gson.Gson
import kotlin.reflect.KProperty

class LongPreferenceManager(gson: Gson) : AnyPreferenceManager<Long>(gson) {
    override fun getDefaultValue(property: KProperty<*>): Long {
        return property.defaultLong
    }
}
