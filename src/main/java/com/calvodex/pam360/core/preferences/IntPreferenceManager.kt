/*
 * Int preference manager whose fallback value comes from the property's defaultInt.
 */
package com.calvodex.pam360.core.preferences

import com.google.gson.Gson
import kotlin.reflect.KProperty

class IntPreferenceManager(gson: Gson) : AnyPreferenceManager<Int>(gson) {

    override fun getDefaultValue(property: KProperty<*>): Int = property.defaultInt
}
