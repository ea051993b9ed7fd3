// Stand-in for lifecycle-common's DispatchQueue (Kotlin-internal; PausingDispatcher's queue): runnables wait in
// queue while paused; drainQueue runs them in order once the queue may run (resumed or finished).
package androidx.lifecycle.internal

import java.util.ArrayDeque
import java.util.Queue

class DispatchQueue {
    var paused = true
    var finished = false
    private var isDraining = false
    val queue: Queue<Runnable> = ArrayDeque()

    fun drainQueue() {
        if (isDraining) return
        try {
            isDraining = true
            while (queue.isNotEmpty()) {
                if (!(finished || !paused)) break
                queue.poll()?.run()
            }
        } finally {
            isDraining = false
        }
    }
}
