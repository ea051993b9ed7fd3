// Stand-in name for Compose animation-core's AnimationState of a Float (the tree's R8 name).
package c1

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D

typealias k = AnimationState<Float, AnimationVector1D>
