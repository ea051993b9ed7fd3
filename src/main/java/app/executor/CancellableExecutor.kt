package app.executor

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

internal class CancellableExecutor(val executor: Executor) : Executor {

    val cancelled = AtomicBoolean()

    override fun execute(command: Runnable) {
        // Checked here and again when the task runs, so queued tasks are also dropped.
        if (!cancelled.get()) {
            // Tasks are skipped once the executor has been cancelled.
            executor.execute { if (!cancelled.get()) command.run() }
        }
    }

}
