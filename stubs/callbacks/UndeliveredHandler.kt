// Stand-in for kotlinx.coroutines' onUndeliveredElement callback as the merged channel lambda calls it.
package callbacks

fun interface UndeliveredHandler {
    fun invoke(element: Any?, error: Throwable?)
}
