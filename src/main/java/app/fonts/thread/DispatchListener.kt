package app.fonts.thread

import ui.Callback
import app.holder.Builder

/**
 * Callback whose behaviour is chosen by [kind]: 0 hands the result to a [Builder] held in [key],
 * 1 delivers the result to the callbacks pending under the key held in [key],
 * any other value forwards to the listener held in [key].
 */
class DispatchListener : Callback {
    @JvmField
    val kind: Int

    @JvmField
    var key: Any? = null

    constructor() {
        // This constructor selects the forwarding branch, so key must be set to a listener before
        // accept is called.
        kind = 2
    }

    constructor(key: Any?, kind: Int) {
        this.kind = kind
        this.key = key
    }

    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                // A null result is replaced by DetailRowClickListener(-3), so the builder always
                // gets a value.
                val result = t as DetailRowClickListener? ?: DetailRowClickListener(-3)
                (key as Builder).onResult(result)
            }

            1 -> {
                val result = t as DetailRowClickListener?
                val cacheList = synchronized(KeySetView.lock) {
                    // Lookup and removal share one lock, so each pending list is delivered once;
                    // with no pending list nothing is called.
                    val cacheList = KeySetView.pending.get(key as String) as ArrayList<*>? ?: return
                    KeySetView.pending.remove(key as String)
                    cacheList
                }
                var i = 0
                // Callbacks run after the lock is released.
                while (i < cacheList.size) {
                    (cacheList[i] as Callback).accept(result)
                    i++
                }
            }

            else -> {
                val listener = key as Callback? ?: throw NullPointerException("Listener is not set.")
                listener.accept(t)
            }
        }
    }
}
