/*
 * Property delegates that store a typed value in SharedPreferences as a Gson JSON string,
 * encrypting the key and value through the owning BasePreference when its flags ask for it. A read
 * checks an in-memory cache for the preference key first, then decodes the stored string, and
 * falls back to the subclass default when nothing is stored or any step throws. A write updates
 * the cache before it writes to disk. resetCache must be called whenever the underlying file is
 * cleared, or the delegates keep returning stale values.
 */
package com.calvodex.pam360.core.preferences

import androidx.core.content.edit
import com.google.gson.Gson

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.javaType

sealed class AnyPreferenceManager<T : Any>(private val gson: Gson) : ReadWriteProperty<BasePreference, T> {
    /**
     * Keyed only by preference key, so two properties with the same key on one manager share an
     * entry.
     */
    private val cache  = HashMap<String, T>()

    override fun getValue(thisRef: BasePreference, property: KProperty<*>): T {
        val key = getPreferenceKey(property)
        return runCatching {
            if (cache.containsKey(key)) cache[key]!!
            else getValueFromJson(thisRef, property, getDefaultValue(property)).also {
                cache[key] = it
            }
        }.getOrElse { getDefaultValue(property) }
    }

    abstract fun getDefaultValue(property: KProperty<*>): T

    override fun setValue(thisRef: BasePreference, property: KProperty<*>, value: T) {
        val key = getPreferenceKey(property)
        cache[key] = value
        setValueAsJson(thisRef, property, value)
    }

    /**
     * Without annotations the property name is the key; otherwise the first annotation is taken as
     * the PreferenceEntry.
     */
    private fun getPreferenceKey(property: KProperty<*>) =
            if (property.annotations.isEmpty()) property.name else property.annotations.preferenceEntry.preferenceKey

    private fun getValueFromJson(thisRef: BasePreference, property: KProperty<*>, defaultValue: T): T {
        val key = getPreferenceKey(property).let {
            if (thisRef.shouldEncryptKey) {
                thisRef.encryptKey(it)
            } else it
        }

        // A missing entry returns the default, which getValue then caches as if it were stored.
        val storedValue = thisRef.prefs.value.getString(key, null) ?: return defaultValue
        val jsonData =
            if (thisRef.shouldEncryptValue)
                thisRef.decryptValue(storedValue, thisRef.preferenceFileName)
            else storedValue
        // The property's declared Kotlin type guides Gson, so generic arguments survive
        // deserialisation.
        return gson.fromJson<T>(jsonData, property.returnType.javaType)
    }

    private fun setValueAsJson(thisRef: BasePreference, property: KProperty<*>, value: T) {
        var prefValue = gson.toJson(value)
        var prefKey = getPreferenceKey(property)
        prefKey = if (thisRef.shouldEncryptKey) thisRef.encryptKey(prefKey) else prefKey
        prefValue = if (thisRef.shouldEncryptValue) thisRef.encryptValue(prefValue, thisRef.preferenceFileName) else prefValue

        thisRef.prefs.value.edit {
            putString(prefKey, prefValue)
        }
    }

    fun resetCache() = cache.clear()
}
