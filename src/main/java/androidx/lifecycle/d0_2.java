package androidx.lifecycle;

public interface d0_2 extends LifecycleObserver {
    /**
     * Receives the lifecycle source together with the event it reports.
     */
    void l(f0_2 source, u_2 event);
}
