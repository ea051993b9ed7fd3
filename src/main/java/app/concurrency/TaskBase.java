/*
 * Base for queued tasks, holding the submission time and whether the task blocks; subclasses
 * supply run.
 */
package app.concurrency;

public abstract class TaskBase implements Runnable{
    public long submissionTime;
    public boolean blocking;

    public TaskBase(long submissionTime, boolean blocking) {
        this.submissionTime = submissionTime;
        this.blocking = blocking;
    }
}
