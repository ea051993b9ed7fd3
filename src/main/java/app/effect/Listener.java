/*
 * Pairs a callback that is invoked with a key when that key is released with a composable lambda.
 * Both are fixed at construction.
 */
package app.effect;

import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.jvm.functions.Function1;

public class Listener {
    public final Function1 callback;
    public final ComposableLambda composition;

    public Listener(Function1 callback, ComposableLambda composition) {
        this.callback = callback;
        this.composition = composition;
    }
}
