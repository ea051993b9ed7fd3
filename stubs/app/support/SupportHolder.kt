// Stand-in for compose-runtime's RememberEventDispatcher internals (leaving observers, their order, deactivating nodes).
package app.support

import app.collection.MutableObjectSet
import app.runtime.NodeEntry
import app.wrappers.ObjectList

class SupportHolder {
    @JvmField var observers: MutableObjectSet? = null
    @JvmField val observerList: Any = ObjectList()
    @JvmField val deactivating: MutableList<NodeEntry> = ArrayList()

    fun deactivate(entry: NodeEntry) { deactivating.add(entry) }
}
