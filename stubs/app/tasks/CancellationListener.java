// Stand-in for Play services tasks' OnCanceledListener.
package app.tasks;

public interface CancellationListener {
    void onCancelled();
}
