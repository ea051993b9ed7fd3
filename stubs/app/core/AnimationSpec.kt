// Stand-in for compose-animation's TweenSpec constructor as the merged ripple code calls it (duration, delay, easing).
package app.core

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.TweenSpec

fun AnimationSpec(duration: Int, delay: Int, interpolator: Easing): TweenSpec<Float> = TweenSpec(duration, delay, interpolator)
