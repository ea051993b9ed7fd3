/*
 * FirstFactor delegate; a missing or unreadable stored value falls back to FirstFactor.LOCAL,
 * whatever the annotations say.
 */
package com.calvodex.pam360.core.preferences

import com.google.gson.Gson
import com.calvodex.pam360.core.model.FirstFactor
import kotlin.reflect.KProperty

class FirstFactorPreferenceManager(gson: Gson) : AnyPreferenceManager<FirstFactor>(gson) {

    override fun getDefaultValue(property: KProperty<*>): FirstFactor {
        return FirstFactor.LOCAL
    }
}
