// Stand-in for an R8-merged DisposableEffectResult class (kind 2: on dispose the observer leaves the
// lifecycle of the owner it was added to; owner is the LifecycleOwner, typed loosely as R8's name for
// it is not built yet).
package b1

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class g_2(
    private val owner: Any?,
    private val observer: LifecycleObserver,
    private val entry: Any?,
    private val kind: Int,
) : DisposableEffectResult {
    override fun dispose() {
        (owner as? LifecycleOwner)?.lifecycle?.removeObserver(observer)
    }
}
