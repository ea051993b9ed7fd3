/*
 * Runs when its effect is disposed and releases a key only if no current entry still uses it. It
 * maps the NavEntry list in one State to content keys and removes the key from the shared set only
 * when none of them matches. When that removal succeeds and the key is not in the additional set,
 * it calls every Listener callback from the second State with the key, from last to first. Both
 * States are read at dispose time.
 */
package app.effect;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.State;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class ReleaseObserver implements DisposableEffectResult {
    public final Object key;
    public final Set keySet;
    public final Set additionalKeys;
    public final State listenersRef;
    public final State callbacksRef;

    public ReleaseObserver(Object key, Set keySet, Set additionalKeys, State listenersRef, State callbacksRef) {
        this.key = key;
        this.keySet = keySet;
        this.additionalKeys = additionalKeys;
        this.listenersRef = listenersRef;
        this.callbacksRef = callbacksRef;
    }

    @Override
    public final void dispose() {
        List existingListeners = (List) this.listenersRef.getValue();
        boolean foundListener = false;
        ArrayList dataDrivenListeners;
        // Gathers each entry's content key in list order. Random-access lists are read by index
        // and others through an iterator, with the same result either way.
        if (existingListeners instanceof RandomAccess) {
            dataDrivenListeners = new ArrayList<>(existingListeners.size());
            int listSize = existingListeners.size();
            for (int i = 0; i < listSize; i++) {
                NavEntry navEntry = (NavEntry) existingListeners.get(i);
                dataDrivenListeners.add(navEntry.getContentKey());
            }
        } else {
            // The known size, or 10 when it is not known, sets only the initial capacity.
            dataDrivenListeners = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(existingListeners, 10));
            Iterator it = existingListeners.iterator();
            while (it.hasNext()) {
                NavEntry navEntry = (NavEntry) it.next();
                dataDrivenListeners.add(navEntry.getContentKey());
            }
        }

        // Only release the key once no entry uses it any more
        Object theKey = this.key;
        // While any entry still has this content key, keySet is left untouched and foundListener
        // stays false, so no callbacks run.
        if (!dataDrivenListeners.contains(theKey)) {
            foundListener = this.keySet.remove(theKey);
        }

        // A key that is in additionalKeys is still removed from keySet but triggers no callbacks.
        if (foundListener && !this.additionalKeys.contains(theKey)) {
            List currentListeners = (List) this.callbacksRef.getValue();

            if (currentListeners instanceof RandomAccess) {
                // Counts down from the last index, so two listeners are called as index 1 and then
                // index 0. An empty list makes no calls.
                int its = currentListeners.size() - 1;

                if (its >= 0) {
                    while (true) {
                        Object entry = currentListeners.get(its);
                        int index = its - 1;
                        Listener listener = (Listener) entry;
                        listener.callback.invoke(theKey);

                        if (index < 0) {
                            break;
                        }

                        its = index;
                    }
                }
            } else {
                // Reversing gives the same last-to-first order for lists without fast index
                // access.
                Iterator iterator = CollectionsKt.reversed(currentListeners).iterator();

                while (iterator.hasNext()) {
                    Object entry2 = iterator.next();
                    Listener listener = (Listener) entry2;
                    listener.callback.invoke(theKey);
                }
            }
        }
    }
}
