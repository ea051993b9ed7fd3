// Stand-in for Compose foundation's AbstractClickableNode (internal state under R8's names) as its focus lambda
// reads it: p2 the presses held by key (the library's MutableLongObjectMap; a metadata, c values, c() clear),
// e2 the interaction source, r2 the current press, u0() creates the source when there is none, b0() the node's scope.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package e1

import androidx.collection.MutableLongObjectMap
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

open class h_2 : Modifier.Node() {
    class Presses {
        @JvmField val map = MutableLongObjectMap<g1.k>()
        val a: LongArray get() = map.metadata
        val c: Array<Any?> get() = map.values
        fun c() = map.clear()
    }

    @JvmField val p2 = Presses()
    @JvmField var e2: MutableInteractionSource? = null
    @JvmField var r2: g1.k? = null

    fun u0() {
        if (e2 == null) e2 = MutableInteractionSource()
    }

    fun b0(): CoroutineScope = coroutineScope
}
