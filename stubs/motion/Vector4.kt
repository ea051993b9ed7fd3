// Stand-in name for Compose animation-core's androidx.compose.animation.core.AnimationVector4D (the tree's R8 name).
package motion

typealias Vector4 = androidx.compose.animation.core.AnimationVector4D
