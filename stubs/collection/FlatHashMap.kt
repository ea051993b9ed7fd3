// Stand-in for androidx.collection's MutableScatterMap as R8 left its internals in the merged code: it wraps the
// real map; values and metadata are the map's slot arrays (published internals), clear() hands on.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package collection

import androidx.collection.MutableScatterMap

class FlatHashMap {
    @JvmField val map = MutableScatterMap<Any, Any?>()

    val values: Array<Any?> get() = map.values

    val metadata: LongArray get() = map.metadata

    fun clear() = map.clear()
}
