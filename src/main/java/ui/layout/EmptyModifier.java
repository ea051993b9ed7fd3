/*
 * Acts as the identity modifier: it holds no elements, so all is vacuously true, foldIn returns
 * the initial value unchanged, and then returns the other modifier.
 */
package ui.layout;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EmptyModifier implements Modifier {

    public static final EmptyModifier INSTANCE = new EmptyModifier();

    @Override
    public final boolean all(Function1 predicate) {
        return true;
    }

    @Override
    public final Object foldIn(Object initial, Function2 operation) {
        return initial;
    }

    @Override
    public final Modifier then(Modifier other) {
        // Chaining onto the empty modifier drops it, so INSTANCE.then(m) is m itself.
        return other;
    }

    @Override
    public final String toString() {
        return "Modifier";
    }
}
