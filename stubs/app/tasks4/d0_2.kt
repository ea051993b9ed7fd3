// Stand-in for an R8-merged library state owner (ResourceFlowCollector kind 2): g holds its current state (b()),
// f() is the wait a collector makes until the owner is ready; here the owner is always ready, so it resumes at once.
package app.tasks4

import kotlin.coroutines.Continuation

open class d0_2 {
    @JvmField val g = Holder()

    class Holder {
        @JvmField var state: Any? = null

        fun b(): Any? = state
    }

    companion object {
        @JvmStatic
        fun f(owner: d0_2, ready: Boolean, continuation: Continuation<Any?>): Any? = Unit
    }
}
