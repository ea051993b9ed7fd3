/*
 * Observer wrapper bound to an owner. It is active only while the owner's state is at least
 * STARTED, and it re-checks that state on each event it receives from the owner.
 */
package androidx.lifecycle;

public final class m0_2 extends n0_2 implements d0_2 {
    public final f0_2 y;
    public final o0_2 z;

    public m0_2(o0_2 liveData, f0_2 owner, Observer<Object> observer) {
        super(liveData, observer);
        this.z = liveData;
        this.y = owner;
    }

    @Override
    public final void b() {
        this.y.p().g(this);
    }

    @Override
    public final boolean c(f0_2 owner) {
        return this.y == owner;
    }

    @Override
    public final boolean d() {
        return this.y.p().d().a(v_2.STARTED);
    }

    @Override
    public final void l(f0_2 source, u_2 event) {
        f0_2 owner = this.y;
        v_2 currentState = owner.p().d();
        // On DESTROYED the wrapped observer is removed through j, and activity is not re-checked.
        if (currentState == v_2.DESTROYED) {
            this.z.j(this.c);
            return;
        }
        // Repeat until the state stops changing while the active state is updated
        v_2 prevState = null;
        while (prevState != currentState) {
            a(d());
            prevState = currentState;
            currentState = owner.p().d();
        }
    }
}
