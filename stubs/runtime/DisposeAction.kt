// Stand-in for compose's R8-merged DisposableEffectResult lambdas: dispose() undoes what the effect of the same
// kind did (0 drops the sender's listener, 1 and 2 the host's child, 4 releases the insets holder's listeners
// when its last accessor leaves, 5 drops the saveable key).
package runtime

import android.view.View
import composeui.SaveableHolder
import layoutnodes.InsetsHolder
import viewcompat.AnimationCompat
import viewcompat.InsetsCompat
import androidx.compose.runtime.DisposableEffectResult

class DisposeAction(private val kind: Int, private val a: Any?, private val b: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            0 -> (a as StateSender).listeners.remove(b)
            1, 2 -> (a as EffectHost).children.remove(b)
            4 -> {
                val holder = a as InsetsHolder
                val view = b as View
                holder.accessors--
                if (holder.accessors == 0) {
                    InsetsCompat.setListener(view, null)
                    view.removeOnAttachStateChangeListener(holder.listener)
                    AnimationCompat.setCallback(view, null)
                }
            }
            5 -> (a as SaveableHolder).keys.remove(b)
        }
    }
}
