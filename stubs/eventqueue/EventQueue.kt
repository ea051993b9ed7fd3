// Stand-in for a compose-foundation internal (R8-merged): the queue of pending requests; remove() drops one.
package eventqueue

open class EventQueue {
    @JvmField val events: MutableList<Any?> = ArrayList()

    fun remove(event: Any?) = events.remove(event)
}
