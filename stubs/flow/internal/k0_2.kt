// Stand-in name for kotlinx.coroutines' StateFlow factory facade (the tree's R8 name): b = MutableStateFlow.
package flow.internal

import kotlinx.coroutines.flow.MutableStateFlow

object k0_2 {
    @JvmStatic fun b(value: Any?): MutableStateFlow<Any?> = MutableStateFlow(value)
}
