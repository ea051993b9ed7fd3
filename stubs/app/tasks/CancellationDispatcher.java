// Stand-in for Play services tasks' cancel-listener completion: its lock and listener.
package app.tasks;

public class CancellationDispatcher {
    public final Object lock = new Object();
    public Object listener;
}
