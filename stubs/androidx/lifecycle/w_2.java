// Stand-in for androidx.lifecycle.Lifecycle under its R8 name and members: a = addObserver,
// d = getCurrentState.
package androidx.lifecycle;

public abstract class w_2 extends Lifecycle {
    public void a(LifecycleObserver observer) { addObserver(observer); }

    public Lifecycle.State d() { return getCurrentState(); }
}
