package app.collection

/** The String-keyed ArrayMap (androidx.collection) that the relation loaders fill in chunks. */
typealias KeyValueMap<V> = androidx.collection.ArrayMap<String, V>
