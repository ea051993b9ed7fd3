package app.data

import app.collection.KeyValueMap

/**
 * Passes the entries of [map] to [fetchBlock] in chunks of at most [CHUNK_SIZE] keys.
 *
 * When [copyResult] is `true` each chunk carries the keys with their values.
 * When it is `false` each chunk carries the keys only, and after [fetchBlock]
 * has filled it the chunk is copied back into [map].
 */
object ChunkedFetch {
@JvmStatic public fun fetchInChunks(
    map: KeyValueMap<out Any?>,
    copyResult: Boolean,
    fetchBlock: (KeyValueMap<Any?>) -> Unit,
) {
    @Suppress("UNCHECKED_CAST") val map = map as KeyValueMap<Any?>
    // Each chunk holds at most 999 keys. For example, 2000 entries give chunks of 999, 999 and 2.
    val pendingMap = KeyValueMap<Any?>(CHUNK_SIZE)
    val mapSize = map.size
    var count = 0
    for (i in 0 until mapSize) {
        if (copyResult) {
            pendingMap.put(map.keyAt(i), map.valueAt(i))
        } else {
            pendingMap.put(map.keyAt(i), null)
        }
        count++
        if (count == CHUNK_SIZE) {
            fetchBlock(pendingMap)
            if (!copyResult) {
                // The values that fetchBlock filled in are written back under the same keys.
                map.putAll(pendingMap as Map<String, Any?>)
            }
            // The chunk is cleared so the next one starts empty.
            pendingMap.clear()
            count = 0
        }
    }
    // This sends the last partial chunk. An empty map never calls fetchBlock.
    if (count > 0) {
        fetchBlock(pendingMap)
        if (!copyResult) {
            map.putAll(pendingMap as Map<String, Any?>)
        }
    }
}
}

private const val CHUNK_SIZE = 999
