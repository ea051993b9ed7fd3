package com.calvodex.pam360.core.preferences

import json.JsonConverter
import kotlin.reflect.KProperty

class LongPreferenceManager(gson: JsonConverter) : AnyPreferenceManager<Long>(gson) {
    /**
     * Supplies the Long fallback for the property when no value is stored.
     */
    override fun getDefaultValue(property: KProperty<*>): Long {
        return getDefaultLong(property)
    }
}
