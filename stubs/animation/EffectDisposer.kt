// Stand-in for an R8-merged DisposableEffectResult lambda: kind 3 (navigation-event) unregisters the handler from
// its state again.
package animation

import androidx.compose.runtime.DisposableEffectResult
import navigation.EventHandler
import navigation.EventStateHolder

class EffectDisposer(private val kind: Int, private val a: Any?, private val b: Any?) : DisposableEffectResult {
    override fun dispose() {
        if (kind == 3) {
            val state = b as EventStateHolder
            if (state.handler === a as EventHandler) state.handler = null
        }
    }
}
