// Stand-in for material-ripple's private RippleNode as its merged interaction collector uses it: whether it has a
// valid size (isLoggedIn), presses waiting for one (pending), the ripple for a press (handleSuccess), the state
// layer (progressHolder), whether it is bounded and its alpha callback; invalidateDraw asks for a redraw.
package app.content

import app.appupdate.ProgressHolder
import app.state.MessageState
import kotlinx.coroutines.flow.MutableSharedFlow

abstract class ContentRepository(@JvmField val bounded: Boolean, @JvmField val callback: () -> Any?) {
    @JvmField var isLoggedIn = false
    @JvmField val pending = MutableSharedFlow<MessageState>(extraBufferCapacity = Int.MAX_VALUE)
    @JvmField var progressHolder: ProgressHolder? = null

    abstract fun handleSuccess(state: MessageState)

    open fun invalidateDraw() {}
}
