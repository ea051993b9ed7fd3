// Stand-in for WorkManager's ListenableWorker under R8's name: c is its stop reason (private in the library);
// setting it from "not stopped" hands on to the real ListenableWorker.stop(reason).
package v8

import androidx.work.ListenableWorker

class y_2(private val worker: ListenableWorker) {
    @JvmField val c = StopReason()

    inner class StopReason {
        fun compareAndSet(expect: Int, update: Int): Boolean {
            if (worker.stopReason != expect) return false
            worker.stop(update)
            return true
        }
    }
}
