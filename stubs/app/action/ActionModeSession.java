// Stand-in for appcompat's action mode whose close button finishes it.
package app.action;

public class ActionModeSession {
    public boolean closed;

    public void close() { closed = true; }
}
