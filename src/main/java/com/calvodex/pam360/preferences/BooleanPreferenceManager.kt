/*
 * Supplies Boolean defaults from the property's PreferenceEntry, or false when the property
 * carries no annotations.
 */
package com.calvodex.pam360.preferences

import h6.Gson

import kotlin.reflect.KProperty

open class BooleanPreferenceManager(
    gson: Gson
) : AnyPreferenceManager<Boolean>(gson) {

    override fun getDefaultValue(property: KProperty<*>): Boolean {
        return property.getDefaultBoolean()
    }
}
