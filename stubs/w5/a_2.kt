// Stand-in for datastore-preferences' Preferences/MutablePreferences as glance-appwidget's R8 output calls them:
// c = get, f = toMutablePreferences, d = set, b = checkNotFrozen, a = the key/value map, g = toPreferences.
package w5

import androidx.datastore.preferences.core.Preferences

open class a_2(@JvmField val a: MutableMap<Preferences.Key<*>, Any> = LinkedHashMap(), private val frozen: Boolean = true) {
    fun c(key: Preferences.Key<*>): Any? = a[key]

    fun f(): a_2 = a_2(LinkedHashMap(a), false)

    fun b() = check(!frozen) { "Do mutate preferences once returned to DataStore." }

    fun d(key: Preferences.Key<*>, value: Any?) {
        b()
        if (value == null) a.remove(key) else a[key] = value
    }

    fun g(): a_2 = a_2(LinkedHashMap(a), true)
}
