// Stand-in for a library-internal lazy lookup of one key in a store (its library is not identified here);
// DispatchingTask kind 23 reads the value with storage.KeyValueStore.read.
package lookup

interface KeyedLookup {
    val store: Any?
    fun key(): String
}
