// Stand-in for the kotlinx.coroutines shared-flow builder the updates module (app/updates/UpdatesModule.kt) makes its
// rating-criteria emitter with (the SDK core's names): emit() offers a value without suspending (false when the buffer
// is full) and the last value stays for a later reader (flow.replayCache).
package flow.internal

import kotlinx.coroutines.flow.MutableSharedFlow
import org.json.JSONObject

class EmitBuffer<T>(capacity: Int) {
    val flow = MutableSharedFlow<T>(replay = 1, extraBufferCapacity = capacity)

    fun emit(value: T): Boolean = flow.tryEmit(value)
}

object FlowBuilders {
    fun createBuffer(capacity: Int) = EmitBuffer<JSONObject?>(capacity)
}
