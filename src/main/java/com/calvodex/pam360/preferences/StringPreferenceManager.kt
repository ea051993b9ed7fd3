/*
 * Gives String preferences the default that getDefaultString reads from the property's annotation.
 */
package com.calvodex.pam360.preferences

import h6.k_2
import kotlin.reflect.KProperty

class StringPreferenceManager(gson: k_2) : AnyPreferenceManager<String>(gson) {

    override fun getDefaultValue(property: KProperty<*>): String {
        return getDefaultString(property)
    }

}
