// Stand-in for material-ripple's private DefaultTweenSpec: a 15 ms linear tween.
package app.content

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec

val DefaultAnimationSpec: TweenSpec<Float> = TweenSpec(durationMillis = 15, easing = LinearEasing)
