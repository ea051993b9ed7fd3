/*
 * Collects AutoCloseable objects in insertion order under a shared lock, and closes a newly added
 * object at once if the registry is already marked closed.
 */
package app.lifecycle

import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 * Util class to keep track of closeable elements.
 */
class CloseableRegistry {
    val lock = Any()
    val taggedValues = LinkedHashMap<String, AutoCloseable>()
    val closeables = LinkedHashSet<AutoCloseable>()

    @Volatile
    var closed = false

    fun addCloseable(closeable: AutoCloseable) {
        when {
            // After closed is set nothing is stored; the object is closed at once instead.
            closed -> closeQuietly(closeable)
            else -> synchronized(lock) { closeables.add(closeable) }
        }
    }

    companion object {
        @JvmStatic
        fun closeQuietly(closeable: AutoCloseable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: Exception) {
                    throw RuntimeException(e)
                }
            }
        }
    }
}
