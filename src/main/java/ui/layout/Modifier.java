/*
 * A chain of modifier elements queried through all and foldIn, where then joins two chains.
 */
package ui.layout;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface Modifier {

    boolean all(Function1 predicate);

    Object foldIn(Object initial, Function2 operation);

    default Modifier then(Modifier other) {
        // Appending the empty modifier returns this unchanged instead of wrapping it in a
        // CombinedModifier.
        if (other == EmptyModifier.INSTANCE) {
            return this;
        }
        return new CombinedModifier(this, other);
    }
}
