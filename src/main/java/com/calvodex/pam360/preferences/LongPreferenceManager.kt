/*
 * Supplies Long defaults, taken from each property's annotation, to the generic preference
 * delegate.
 */
package com.calvodex.pam360.preferences

import com.google.gson.Gson
import kotlin.reflect.KProperty

class LongPreferenceManager(
    gson: Gson
) : AnyPreferenceManager<Long>(gson) {

    override fun getDefaultValue(property: KProperty<*>): Long {
        return property.getDefaultLong()
    }

}
