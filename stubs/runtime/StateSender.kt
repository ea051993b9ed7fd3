// Stand-in for a compose-runtime internal (R8-merged): a sender with its registered listeners and whether it is
// active (a snapshot state, as compose keeps it).
package runtime

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

open class StateSender {
    @JvmField val listeners: MutableList<EffectListener> = ArrayList()
    @JvmField val active: MutableState<Boolean> = mutableStateOf(false)
}
