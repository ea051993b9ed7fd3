// Stand-in for Play services tasks' TaskCompletionSource: the exception a task fails with.
package app.tasks;

public class TaskCompletion {
    public Exception exception;

    public void setException(Exception e) { exception = e; }
}
