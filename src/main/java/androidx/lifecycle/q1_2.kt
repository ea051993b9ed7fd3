/*
 * Collects resources to close in a CloseableRegistry. Plain and keyed closeables can be added
 * until d closes them all, and after that d calls f, which subclasses can override.
 */
package androidx.lifecycle

import java.io.Closeable
import app.lifecycle.CloseableRegistry

abstract class q1_2 {

    @JvmField
    val a: CloseableRegistry? = CloseableRegistry()

    @Deprecated(message = "Replaced by `AutoCloseable` overload.", level = DeprecationLevel.HIDDEN)
    open fun a(closeable: Closeable) {
        a?.addCloseable(closeable)
    }

    open fun b(closeable: AutoCloseable) {
        a?.addCloseable(closeable)
    }

    /**
     * A closed registry closes the new closeable at once. Otherwise the entry under key is
     * replaced inside the lock, and the previous entry, null for a new key, is passed to
     * closeQuietly.
     */
    fun c(key: String, closeable: AutoCloseable) {
        a?.let {
            if (it.closed) {
                CloseableRegistry.closeQuietly(closeable)
                return
            }

            CloseableRegistry.closeQuietly(
                synchronized(it.lock) {
                    it.taggedValues.put(key, closeable) as AutoCloseable?
                }
            )
        }
    }

    fun e(key: String): AutoCloseable? = a?.run {
        synchronized(lock) {
            taggedValues[key] as AutoCloseable?
        }
    }

    fun d() {
        // closed is set before the lock is taken, so a second call skips the closing. f still runs
        // on every call, even when already closed or when the registry is null.
        a?.let { reg ->
            if (reg.closed.not()) {
                reg.closed = true

                synchronized(reg.lock) {
                    // Keyed values are closed but stay in the map; only the closeables list is
                    // cleared.
                    reg.taggedValues.values.forEach { CloseableRegistry.closeQuietly(it) }
                    reg.closeables.forEach { CloseableRegistry.closeQuietly(it) }
                    reg.closeables.clear()
                }
            }
        }
        f()
    }

    open fun f() {}
}
