// Stand-in for material-ripple's private StateLayer: whether it is bounded, the alpha callback, the animated alpha,
// the open interactions (stack) and the one on top (current); animate/hide run the alpha to a value or to 0.
package app.appupdate

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import state.State

class ProgressHolder {
    @JvmField var bounded = false
    @JvmField var callback: () -> Any? = {}
    @JvmField var animatable: Animatable<Float, AnimationVector1D>? = null
    @JvmField var stack: MutableList<State>? = null
    @JvmField var current: State? = null

    suspend fun animate(alpha: Float, spec: AnimationSpec<Float>) {
        animatable?.animateTo(alpha, spec)
    }

    suspend fun hide(spec: AnimationSpec<Float>) {
        animatable?.animateTo(0f, spec)
    }
}
