package com.calvodex.pam360.core.preferences

import com.google.gson.Gson as JsonCodec
import kotlin.reflect.KProperty

open class BooleanPreferenceManager(gson: JsonCodec) : AnyPreferenceManager<Boolean>(gson) {

    /**
     * Unannotated Boolean properties read false until one is set.
     */
    override fun getDefaultValue(property: KProperty<*>): Boolean = property.defaultBoolean
}
