// Stand-in for Compose animation-core's suspend animation facade (SuspendAnimationKt, R8 names), handing on to
// the real functions: c = AnimationState.animateTo(target, spec, block), b = animate(from, to, spec, block).
package c1

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateTo

@Suppress("UNCHECKED_CAST")
object p1_2 {
    @JvmStatic
    suspend fun c(state: k, target: Float, spec: AnimationSpec<Float>, block: Any) =
        state.animateTo(target, spec, false, block as AnimationScope<Float, AnimationVector1D>.() -> Unit)

    @JvmStatic
    suspend fun b(from: Float, to: Float, spec: AnimationSpec<Float>, block: Any, mask: Int) =
        animate(from, to, 0f, spec, block as (Float, Float) -> Unit)
}
