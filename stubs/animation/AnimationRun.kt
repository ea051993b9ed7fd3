// Stand-in for compose-animation's AnimationScope as the merged clamping lambda reads it: the current value, whether
// it is running, and the cancel action.
package animation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

open class AnimationRun(initialValue: Any?, @JvmField val onCancel: () -> Unit) {
    @JvmField val valueHolder = Holder(initialValue)
    @JvmField val runningState: MutableState<Boolean> = mutableStateOf(true)

    class Holder(@JvmField var value: Any?)
}
