/*
 * Forwards a value only when the source's version g differs from the last version forwarded, which
 * starts at -1. A repeat dispatch of the same version is dropped.
 */
package androidx.lifecycle;

public final class p0_2 implements Observer<Object> {
    public int c = -1;
    public final o0_2 a;
    public final Observer<Object> b;

    public p0_2(o0_2 source, Observer<Object> observer) {
        this.a = source;
        this.b = observer;
    }

    @Override
    public final void onChanged(Object value) {
        int lastVersion = this.c;
        int version = this.a.g;
        if (lastVersion != version) {
            this.c = version;
            this.b.onChanged(value);
        }
    }
}
