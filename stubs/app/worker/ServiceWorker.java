// Stand-in for the service's worker that runs a submitted task.
package app.worker;

public interface ServiceWorker {
    void submit(Object task);
}
