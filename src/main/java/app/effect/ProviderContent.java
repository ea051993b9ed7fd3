/*
 * Composable body that registers a disposable effect for one key and then draws an entry wrapped
 * by each distinct listener. The effect, a ProviderBlock built from the key set, key, additional
 * keys and callbacks, is remembered and rebuilt only when one of those inputs changes. The
 * listener list is deduplicated in order and then folded from last to first, so each listener's
 * content encloses the ones after it. The resulting NavEntry's Content is called last.
 */
package app.effect;

import app.collection.LazyKeyFilter;
import ui.ComposeLambdas;
import app.core.ProviderBlock;
import app.runtime.Composer;
import app.runtime.EffectUtils;
import app.runtime.Empty;
import app.runtime.StateRef;
import app.span.EntryContent;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class ProviderContent implements Function3 {
    public final Set keySet;
    public final Object key;
    public final Set additionalKeys;
    public final StateRef callbacksRef;
    public final List listeners;
    public final NavEntry entry;

    public ProviderContent(Set keySet, Object key, Set additionalKeys, StateRef callbacksRef, List listeners, NavEntry entry) {
        this.keySet = keySet;
        this.key = key;
        this.additionalKeys = additionalKeys;
        this.callbacksRef = callbacksRef;
        this.listeners = listeners;
        this.entry = entry;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Composer $composer = (Composer) obj2;
        int $changed = (Integer) obj3;
        // The body runs only when shouldExecute allows it. Otherwise the whole group is skipped,
        // and nothing is remembered or drawn.
        if ($composer.shouldExecute($changed & 1, ($changed & 17) != 16)) {
            Set keySet = this.keySet;
            boolean keySetChanged = $composer.changed(keySet);
            Object key = this.key;
            // The non-short-circuit | makes every changed call run on each pass, even after an
            // earlier input has already reported a change.
            boolean keyChanged = keySetChanged | $composer.changed(key);
            Set additionalKeys = this.additionalKeys;
            boolean additionalChanged = keyChanged | $composer.changed(additionalKeys);
            StateRef callbacksRef = this.callbacksRef;
            boolean invalid = additionalChanged | $composer.changedInstance(callbacksRef);
            Object effect = $composer.rememberedValue();
            // Empty.VALUE marks a slot with nothing remembered yet, so the first pass always
            // builds the ProviderBlock.
            if (invalid || effect == Empty.VALUE) {
                effect = new ProviderBlock(keySet, key, additionalKeys, callbacksRef);
                $composer.updateRememberedValue(effect);
            }
            // The effect is keyed on key alone. The remembered block is passed as its setup
            // function.
            EffectUtils.disposableEffect(key, (Function1) effect, $composer);
            // Opens a replaceable group around the wrapping below, which end(false) closes before
            // Content runs.
            $composer.startReplaceGroup(358947325);

            // Drop duplicate listeners, keeping the first occurrence
            List listeners = this.listeners;
            List distinctListeners;
            if (listeners instanceof RandomAccess) {
                // The filter is sized to the list, and an item is kept only when add accepts it,
                // so [A, B, A] becomes [A, B].
                LazyKeyFilter seen = new LazyKeyFilter(listeners.size());
                ArrayList unique = new ArrayList<>(listeners.size());
                distinctListeners = unique;
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    Object item = listeners.get(i);
                    if (seen.add(item)) {
                        unique.add(item);
                    }
                }
            } else {
                distinctListeners = CollectionsKt.distinct(listeners);
            }

            // Nest the entry inside each listener's content; the first listener ends up outermost
            boolean empty = distinctListeners.isEmpty();
            NavEntry navEntry = this.entry;
            if (!empty) {
                // Iterates from the end. For [A, B] the entry is wrapped in B first and then in A,
                // which gives A(B(entry)).
                ListIterator listIterator = distinctListeners.listIterator(distinctListeners.size());
                while (listIterator.hasPrevious()) {
                    Listener listener = (Listener) listIterator.previous();
                    // Each new NavEntry takes the previous one as its inner entry, and the
                    // remembered lambda captures that same inner entry.
                    navEntry = new NavEntry(navEntry, ComposeLambdas.rememberLambda(-330823412, new EntryContent(1, listener, navEntry), $composer));
                }
            }
            $composer.end(false);
            // With no listeners, this draws the original entry unchanged.
            navEntry.Content(0, $composer);
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
