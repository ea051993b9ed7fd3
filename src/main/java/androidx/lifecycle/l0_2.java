/*
 * Observer wrapper whose d always returns true, so it counts as active with no owner check.
 */
package androidx.lifecycle;

public final class l0_2 extends n0_2 {
    public l0_2(o0_2 liveData, Observer<Object> observer) {
        super(liveData, observer);
    }

    @Override
    public final boolean d() {
        return true;
    }
}
