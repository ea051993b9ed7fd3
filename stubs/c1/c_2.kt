// Stand-in for Compose animation-core's AnimationSpec factory facade (R8 names), handing on to the real one:
// g = spring$default (mask bits 1, 2, 4 leave dampingRatio, stiffness, visibilityThreshold at their defaults),
// h = tween with the default delay and easing.
package c1

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

object c_2 {
    @JvmStatic
    fun g(dampingRatio: Float, stiffness: Float, visibilityThreshold: Any?, mask: Int): AnimationSpec<Float> =
        spring(if (mask and 1 != 0) Spring.DampingRatioNoBouncy else dampingRatio,
            if (mask and 2 != 0) Spring.StiffnessMedium else stiffness,
            if (mask and 4 != 0) null else visibilityThreshold as Float?)

    @JvmStatic
    fun h(durationMillis: Int, mask: Int, easing: Any?): AnimationSpec<Float> = tween(durationMillis)
}
