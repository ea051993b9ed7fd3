/*
 * Adapts a Function1 to the Observer interface, forwarding each onChanged value to the wrapped
 * function.
 */
package androidx.lifecycle

import kotlin.jvm.internal.FunctionAdapter

class o1_2(
    function: Function1<Any?, Any?>
) : Observer<Any?>, FunctionAdapter {

    @JvmField
    val a: Function1<Any?, Any?> = function

    /**
     * Equality and hashCode follow the wrapped function, so two adapters around the same function
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {

        if (other is Observer<*> && other is FunctionAdapter) {

            return a == other.getFunctionDelegate()
        }

        return false
    }

    override fun getFunctionDelegate(): Function<*> = a

    override fun hashCode(): Int = a.hashCode()

    override fun onChanged(value: Any?) {

        a(value)
    }
}
