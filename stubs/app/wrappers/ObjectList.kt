// Stand-in for androidx.collection's MutableObjectList under R8-renamed member names (add is append): hands on to the real one.
package app.wrappers

import androidx.collection.MutableObjectList

class ObjectList {
    @JvmField val list = MutableObjectList<Any?>()
    fun append(value: Any?): Boolean = list.add(value)
}
