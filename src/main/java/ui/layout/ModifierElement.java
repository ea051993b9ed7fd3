/*
 * A modifier made of one element: all applies the predicate to this element alone, and foldIn
 * applies the operation once to the initial value and this element.
 */
package ui.layout;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface ModifierElement extends Modifier {
    @Override
    default boolean all(Function1 function1) {
        return ((Boolean) function1.invoke(this)).booleanValue();
    }

    @Override
    default Object foldIn(Object initial, Function2 function2) {
        return function2.invoke(initial, this);
    }
}
