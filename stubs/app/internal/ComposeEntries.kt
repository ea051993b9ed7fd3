// Stand-ins for Compose library internals that two merged lambdas read (kinds 10 and 11 of
// app.csr.DispatchLambda): an entry's key, a handler's registry looked up by key, an observer's owner.
package app.internal

class ComposeEntry(val key: Any?)

class ComposeObserver(val owner: Any?)

class ComposeTransitionHandler(val registry: Registry) {
    class Registry(private val entries: Map<Any?, Any?>) {
        fun lookup(key: Any?): Any? = entries[key]
    }
}
