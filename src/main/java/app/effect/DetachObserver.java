/*
 * Runs when its effect is disposed. It removes a key from a shared set, and if the key was there
 * and is not in the additional set, it calls every Listener's callback with that key. The
 * listeners are read from the State at dispose time, not at construction, and are called from last
 * to first.
 */
package app.effect;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.State;

import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class DetachObserver implements DisposableEffectResult {
    public final Set keySet;
    public final Object key;
    public final Set additionalKeys;
    public final State listenersRef;

    public DetachObserver(Set keySet, Object key, Set additionalKeys, State listenersRef) {
        this.keySet = keySet;
        this.key = key;
        this.additionalKeys = additionalKeys;
        this.listenersRef = listenersRef;
    }

    @Override
    public final void dispose() {
        boolean removed = this.keySet.remove(this.key);

        // remove always runs first, so the key leaves keySet even when additionalKeys holds it.
        // Callbacks fire only when the key was actually present.
        if (!this.additionalKeys.contains(this.key) && removed) {
            List listeners = (List) this.listenersRef.getValue();

            if (listeners instanceof RandomAccess) {
                // Counts down from size - 1, so a list of 3 calls listeners 2, 1 and 0. An empty
                // list gives n = -1 and no calls.
                int n = listeners.size() - 1;

                if (n >= 0) {
                    while (true) {
                        int index = n - 1;
                        Listener listener = (Listener) listeners.get(n);
                        listener.callback.invoke(this.key);

                        if (index < 0) {
                            return;
                        }
                        n = index;
                    }
                }
            } else {
                // Lists without fast index access are reversed first, which keeps the same
                // last-to-first call order.
                Iterator iterator = CollectionsKt.reversed(listeners).iterator();

                while (iterator.hasNext()) {
                    Listener listener = (Listener) iterator.next();
                    listener.callback.invoke(this.key);
                }
            }
        }
    }
}
