package app.viewmodel;

import aa.c_2;

import android.os.Looper;

import app.support.kg_2;

import java.util.HashSet;
import java.util.Iterator;

public final class MainThreadDisposables {
    public final HashSet disposables = new HashSet();

    /** Must run on the main thread; fails as soon as any entry is registered. */
    public final void clearOnMainThread() {
        // The main thread is cached in kg_2.a on first use and then compared by identity.
        if (kg_2.a == null) {
            kg_2.a = Looper.getMainLooper().getThread();
        }
        // A call from any other thread throws before the set is examined.
        if (Thread.currentThread() != kg_2.a) {
            throw new IllegalStateException("Must be called on the Main thread.");
        }
        Iterator it = this.disposables.iterator();
        if (!it.hasNext()) {
            return;
        }
        throw c_2.j(it);
    }
}
