// Stand-in for a library-internal deferred call (its library is not identified here): an input and the
// resolver that turns it into the result when the call is finally made (DispatchingTask kind 28).
package deferred

interface DeferredCall {
    val resolver: Resolver
    val input: Any?

    fun interface Resolver {
        fun resolve(input: Any?): Any?
    }
}
