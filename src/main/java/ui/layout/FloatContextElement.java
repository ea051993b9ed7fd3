/*
 * A coroutine context element that carries one float, stored under the shared
 * ModifierCoroutineKey.
 */
package ui.layout;

import kotlin.coroutines.CoroutineContext;

public interface FloatContextElement extends CoroutineContext.Element {
    float floatValue();

    @Override
    default CoroutineContext.Key getKey() {
        return ModifierCoroutineKey.KEY;
    }
}
