package app.concurrency;

import app.coroutines.CoroutineLauncher;

public final class RunnableTask extends TaskBase {
    public final Runnable block;

    public RunnableTask(final Runnable block, long submissionTime, boolean blocking) {
        super(submissionTime, blocking);
        this.block = block;
    }

    @Override
    public void run() {
        // Exceptions from block propagate to whoever runs the task.
        block.run();
    }

    @Override
    public String toString() {
        // Text is the block's simple class name, its hex address, the submission time, then the
        // blocking label and a closing bracket.
        StringBuilder append = new StringBuilder("Task[").append(block.getClass().getSimpleName())
                .append('@')
                .append(CoroutineLauncher.hexAddress(block))
                .append(", ")
                .append(submissionTime)
                .append(", ");
        return org.spongycastle.crypto.digests.StringBuilders.appendAndBuild(append, blocking ? "Blocking" : "Non-blocking", ']');
    }
}
