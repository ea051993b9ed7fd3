/*
 * A concrete Listener that adds nothing of its own and passes both values straight to Listener.
 */
package app.effect;

import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.jvm.functions.Function1;

public final class BasicListener extends Listener {
    public BasicListener(Function1 callback, ComposableLambda composition) {
        super(callback, composition);
    }
}
