/*
 * Wraps a Runnable as a task that also carries the submission time and blocking flag from
 * TaskBase. Running the task runs the wrapped block directly.
 */
package app.concurrency;

import kotlinx.coroutines.DebugStringsKt;

public final class RunnableTask extends TaskBase {
    public final Runnable block;

    public RunnableTask(final Runnable block, long submissionTime, boolean blocking) {
        super(submissionTime, blocking);
        this.block = block;
    }

    @Override
    public void run() {
        block.run();
    }

    @Override
    public String toString() {
        // This produces debug text such as "Task[Foo@1a2b, 1000, Blocking]": the block's class
        // name, its hex address and the submission time.
        StringBuilder append = new StringBuilder("Task[").append(block.getClass().getSimpleName())
                .append('@')
                .append(DebugStringsKt.getHexAddress(block))
                .append(", ")
                .append(submissionTime)
                .append(", ");
        return append.append(blocking ? "Blocking" : "Non-blocking").append(']').toString();
    }
}
