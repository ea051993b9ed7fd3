// Stand-in for datastore-core's DataStore (R8 names), handing on to a real one: a(transform) = updateData.
package t5

import androidx.datastore.core.DataStore

@Suppress("UNCHECKED_CAST")
class h_2(private val store: DataStore<Any?>) {
    suspend fun a(transform: Any): Any? = store.updateData(transform as suspend (Any?) -> Any?)
}
