// Stand-in for compose-animation's AnimationState as the merged Animatable code uses it: its value state.
package animation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

open class AnimationValueState(initialValue: Any? = null) {
    @JvmField val valueState: MutableState<Any?> = mutableStateOf(initialValue)
}
