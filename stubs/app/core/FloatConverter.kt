// Stand-in for compose-animation's Float.VectorConverter under the name the merged ripple code uses.
package app.core

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorConverter

val FloatConverter: TwoWayConverter<Float, AnimationVector1D> = Float.VectorConverter
