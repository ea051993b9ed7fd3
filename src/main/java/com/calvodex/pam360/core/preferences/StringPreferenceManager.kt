/*
 * Reads each string property's default through its defaultString extension instead of returning a
 * fixed value.
 */
package com.calvodex.pam360.core.preferences

import com.google.gson.Gson
import kotlin.reflect.KProperty

class StringPreferenceManager(gson: Gson) : AnyPreferenceManager<String>(gson = gson) {

    override fun getDefaultValue(property: KProperty<*>): String = property.defaultString
}
