// Stand-in for Compose UI's internal SuspendingPointerInputModifierNodeImpl under its R8 name: the pointer
// input node is the PointerInputScope its handler (e2, the real PointerInputEventHandler) runs in.
package e3

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

abstract class w_2 : PointerInputScope {
    abstract val e2: PointerInputEventHandler
}
