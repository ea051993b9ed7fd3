/*
 * Adapts a one-argument function into a LiveData Observer that forwards each changed value to that
 * function.
 */
package app.tasks

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    val kind: Int,
    val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equal to any adapting observer that wraps the same function; kind plays no part in equality
     * or hashing.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
            function == other.functionDelegate

    override fun hashCode(): Int = function.hashCode()

    override fun onChanged(value: Any?) = function(value)
}
