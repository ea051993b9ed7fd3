// Stand-ins for WorkManager's internal work utilities: CancelWork.cancel (cancel a work by id, handing on
// to the real WorkManagerImpl) and SerialTaskExecutor (SerialExecutorImpl: tasks run one after another on
// the executor it wraps; scheduleNext starts the next).
package workutils

import androidx.work.impl.WorkManagerImpl
import java.util.ArrayDeque
import java.util.UUID
import java.util.concurrent.Executor

object CancelWork {
    @JvmStatic
    fun cancel(workManager: WorkManagerImpl, id: String) {
        workManager.cancelWorkById(UUID.fromString(id))
    }
}

class SerialTaskExecutor(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(command: Runnable) {
        tasks.add(Runnable { try { command.run() } finally { scheduleNext() } })
        if (active == null) scheduleNext()
    }

    @Synchronized
    fun scheduleNext() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}
