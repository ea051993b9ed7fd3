// Stand-in for Play services' connection host that reports a failed connection to its listener.
package app.key;

import app.connection.ConnectionStatus;

public class ClearableDaoHost {
    public interface FailureListener { void onFailure(ConnectionStatus status); }

    public FailureListener failureListener;
}
