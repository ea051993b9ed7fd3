/*
 * Stores FirstFactor values, with LOCAL as the default for every property whatever its annotations
 * say.
 */
package com.calvodex.pam360.preferences

import com.calvodex.pam360.data.model.FirstFactor

import h6.Gson

import kotlin.reflect.KProperty

class FirstFactorPreferenceManager(
    gson: Gson
) : AnyPreferenceManager<FirstFactor>(gson) {

    override fun getDefaultValue(property: KProperty<*>): FirstFactor {
        return FirstFactor.LOCAL
    }
}
