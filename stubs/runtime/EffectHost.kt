// Stand-in for a compose-runtime internal (R8-merged): an effect owner with its registered children; run() is
// the work its launched effect does (nothing unless a subclass gives some).
package runtime

import kotlinx.coroutines.CoroutineScope

open class EffectHost {
    @JvmField val children: MutableList<Any?> = ArrayList()

    open suspend fun run(scope: CoroutineScope) {}
}
