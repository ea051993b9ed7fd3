// Stand-in for androidx.collection's MutableScatterSet under R8-renamed member names (add is addEntry): hands on to the real one.
package app.collection

import androidx.collection.MutableScatterSet

class MutableObjectSet {
    @JvmField val set = MutableScatterSet<Any?>()
    fun addEntry(value: Any?): Boolean = set.add(value)
}
