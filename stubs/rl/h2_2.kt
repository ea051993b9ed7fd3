// Stand-in for kotlinx.coroutines' internal ThreadState (runInterruptible; R8 names): the state (0 working,
// 1 finished, 2 interrupting, 3 interrupted) is updated through X; invoke interrupts the running thread when
// the job is cancelled, m() ends the run and clears a pending interrupt, n() rejects an unknown state.
package rl

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlinx.coroutines.DisposableHandle

class h2_2 : (Throwable?) -> Unit {
    @Volatile @JvmField var state = 0
    private val target = Thread.currentThread()
    @JvmField var z: DisposableHandle? = null

    override fun invoke(cause: Throwable?) {
        while (true) {
            when (val s = state) {
                0 -> if (X.compareAndSet(this, s, 2)) {
                    target.interrupt()
                    state = 3
                    return
                }
                1, 2, 3 -> return
                else -> n(s)
            }
        }
    }

    fun m() {
        while (true) {
            when (val s = state) {
                0 -> if (X.compareAndSet(this, s, 1)) {
                    z?.dispose()
                    return
                }
                2 -> {}
                3 -> {
                    Thread.interrupted()
                    return
                }
                else -> n(s)
            }
        }
    }

    companion object {
        @JvmField val X: AtomicIntegerFieldUpdater<h2_2> = AtomicIntegerFieldUpdater.newUpdater(h2_2::class.java, "state")

        @JvmStatic
        fun n(state: Int): Nothing = throw IllegalStateException("Illegal state $state")
    }
}
