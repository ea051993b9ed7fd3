package app.sync2;

/**
 * A {@link SemaphoreNode} that implements {@link SemaphoreEntry}.
 */
public final class SemaphoreWaiterNode extends SemaphoreNode implements SemaphoreEntry {
    /**
     * Passes the permit count straight to SemaphoreNode and adds no state.
     */
    public SemaphoreWaiterNode(int numberOfPermits) {
        super(numberOfPermits);
    }
}
