package com.calvodex.pam360.core.preferences

import com.google.gson.Gson as JsonConverter
import kotlin.reflect.KProperty

class LongPreferenceManager(gson: JsonConverter) : AnyPreferenceManager<Long>(gson) {
    /**
     * Supplies the Long fallback for the property when no value is stored.
     */
    override fun getDefaultValue(property: KProperty<*>): Long {
        return property.defaultLong
    }
}
