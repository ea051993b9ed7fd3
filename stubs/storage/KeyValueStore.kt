// Stand-in for a library-internal key-value store (its library is not identified here): read gives the value
// kept under a key, or null.
package storage

interface KeyValueStore {
    fun read(key: String): Any?
}
