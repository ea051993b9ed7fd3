// Stand-in for compose-animation's easing constants under the name the merged ripple code uses.
package app.holder

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearEasing

object ProgressAnimation {
    @JvmField val LINEAR: Easing = LinearEasing
}
