// Stand-in for an R8-merged owner of a kotlinx.coroutines channel: it wraps the real channel (close, poll).
package work

import kotlinx.coroutines.channels.Channel

open class QueueOwner(@JvmField val channel: Channel<Any?> = Channel(Channel.UNLIMITED)) {
    @JvmField val queue = Queue(channel)

    class Queue(private val channel: Channel<Any?>) {
        fun close(cause: Throwable?, cancel: Boolean): Boolean = if (cancel) { channel.cancel(); true } else channel.close(cause)

        fun poll(): Any? = channel.tryReceive().getOrNull()
    }
}
