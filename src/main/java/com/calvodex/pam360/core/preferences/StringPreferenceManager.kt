package com.calvodex.pam360.core.preferences

import app.json.Gson
import kotlin.reflect.KProperty

class StringPreferenceManager(gson: Gson) : AnyPreferenceManager<String>(gson = gson) {

    override fun getDefaultValue(property: KProperty<*>): String = getDefaultString(property)
}
