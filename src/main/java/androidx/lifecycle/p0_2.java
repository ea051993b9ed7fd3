package androidx.lifecycle;

// MediatorLiveData's source registration: a is the LiveData, b the Observer, c the last version forwarded.
public final class p0_2 implements Observer<Object> {
    public int c = -1;
    public final LiveData<?> a;
    public final Observer<Object> b;

    public p0_2(LiveData<?> source, Observer<Object> observer) {
        this.a = source;
        this.b = observer;
    }

    @Override
    public final void onChanged(Object value) {
        int lastVersion = this.c;
        int version = this.a.getVersion();
        // Forwards only when the source's version differs from the last one forwarded, so a
        // repeated call with the same version is dropped. Starting at -1, the first call always
        // forwards.
        if (lastVersion != version) {
            this.c = version;
            this.b.onChanged(value);
        }
    }
}
