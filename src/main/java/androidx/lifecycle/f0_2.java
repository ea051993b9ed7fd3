package androidx.lifecycle;

public interface f0_2 {
    /**
     * Observers read the owner's current state through p().d().
     */
    w_2 p();
}
