/*
 * Maps delegated properties on a BasePreference to JSON strings in its SharedPreferences file,
 * with an in-memory cache in front. A read checks the cache by preference key. On a miss it loads
 * the stored string, decrypts it when the owner asks for value encryption, and parses it with
 * Gson, or uses the subclass default when nothing is stored. A write updates the cache first, then
 * serializes, optionally encrypts and stores the value. resetCache must run whenever the file is
 * cleared, or old values keep being served.
 */
package com.calvodex.pam360.preferences

import h6.Gson

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.javaType

sealed class AnyPreferenceManager<T : Any>(
    private val gson: Gson
) : ReadWriteProperty<BasePreference, T> {

    /**
     * Keyed by preference key, not by owner instance. A cached value, including a default that was
     * never written, is returned instead of the file's contents until resetCache.
     */
    private val cache = HashMap<String, T>()

    abstract fun getDefaultValue(property: KProperty<*>): T

    /**
     * An unannotated property uses its own name, so a property isLoggedIn is stored under
     * isLoggedIn. Otherwise the first annotation's preferenceKey is used.
     */
    private fun <R> KProperty<R>.getPreferenceKey() = if (annotations.isEmpty()) {
        name
    } else {
        annotations.getPreferenceEntry().preferenceKey
    }

    private fun <T> BasePreference.getValueFromJson(property: KProperty<*>, defaultValue: T): T {
        val key = property.getPreferenceKey()
        var mKey = if (shouldEncryptKey) {
            encryptKey(key)
        } else {
            key
        }
        // A missing entry returns the default without any decryption or parsing.
        var json = prefs.value.getString(mKey, null) ?: return defaultValue
        if (shouldEncryptValue) {
            json = decryptValue(json, preferenceFileName)
        }
        // The property's full Java type is passed so that parameterized types parse into their
        // declared type.
        return gson.fromJson(json, property.returnType.javaType)
    }

    private fun <T> BasePreference.setValueAsJson(property: KProperty<*>, value: T) {
        var json = gson.toJson(value)
        val key = property.getPreferenceKey()
        var mKey = if (shouldEncryptKey) {
            encryptKey(key)
        } else {
            key
        }
        if (shouldEncryptValue) {
            json = encryptValue(json, preferenceFileName)
        }
        val editor = prefs.value.edit()
        editor.putString(mKey, json)
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        editor.apply()
    }

    override fun getValue(thisRef: BasePreference, property: KProperty<*>): T {
        val propKey = property.getPreferenceKey()
        return if (cache.containsKey(propKey)) {
            cache[propKey]!!
        } else {
            thisRef.getValueFromJson(property, getDefaultValue(property)).also {
                cache[propKey] = it
            }
        }
    }

    override fun setValue(thisRef: BasePreference, property: KProperty<*>, value: T) {
        val propKey = property.getPreferenceKey()
        cache[propKey] = value
        thisRef.setValueAsJson(property, value)
    }

    fun resetCache() = cache.clear()
}
