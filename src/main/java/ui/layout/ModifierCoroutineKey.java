/*
 * A single key instance under which FloatContextElement values sit in a coroutine context.
 */
package ui.layout;

import kotlin.coroutines.CoroutineContext;

public final class ModifierCoroutineKey implements CoroutineContext.Key {

    public static final ModifierCoroutineKey KEY = new ModifierCoroutineKey();
}
