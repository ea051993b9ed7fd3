/*
 * Adds a handler that shares a pending flag and a channel to l.i under the l.c lock, calls l.a()
 * once, then reads the channel. Each element clears the flag and calls l.a() again only if
 * l.j.h?.c() is true under that lock.
 */
package app.data

import app.holder.j_2
import app.transition.c_2
import java.util.concurrent.atomic.AtomicBoolean
import k2.l
import tl.b_2

// Registers a global write observer, then applies pending snapshot changes each time it signals.
suspend fun observeChannel() {
    val channel = a9_2.a(1, 6, null)
    val pending = AtomicBoolean(false)
    val handler = c_2(7, pending, channel)
    synchronized(l.c) {
        l.i = l.i + handler
    }
    l.a()
    val handle = j_2(handler, 8)
    try {
        val iterator = b_2(channel)
        try {
            while (iterator.c() as Boolean) {
                iterator.d()
                pending.set(false)
                val hasChanges = synchronized(l.c) { l.j.h?.c() == true }
                if (hasChanges) {
                    l.a()
                }
            }
        } catch (cause: Throwable) {
            b9_2.a(channel, cause)
            throw cause
        }
        channel.l(null)
    } finally {
        // Runs however the loop exits, including on failure.
        handle.h()
    }
}
