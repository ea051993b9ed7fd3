/*
 * Boolean delegate whose default comes from the property's PreferenceEntry, or false when the
 * property is unannotated.
 */
package com.calvodex.pam360.core.preferences

import com.google.gson.Gson
import kotlin.reflect.KProperty

open class BooleanPreferenceManager(gson: Gson) : AnyPreferenceManager<Boolean>(gson) {

    override fun getDefaultValue(property: KProperty<*>): Boolean = property.defaultBoolean
}
