/*
 * Supplies Int defaults from the property's PreferenceEntry, or 0 when unannotated.
 */
package com.calvodex.pam360.preferences

import h6.Gson

import kotlin.reflect.KProperty

class IntPreferenceManager(
    gson: Gson
) : AnyPreferenceManager<Int>(gson) {

    override fun getDefaultValue(property: KProperty<*>): Int {
        return property.getDefaultInt()
    }
}
